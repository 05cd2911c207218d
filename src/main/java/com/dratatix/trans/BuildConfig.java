package com.dratatix.trans;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.dratatix.trans";
    public static final String BUILD_TYPE = "release";
}
