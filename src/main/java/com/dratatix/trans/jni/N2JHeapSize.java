/*
 * Builds a one-line memory report: native heap size, allocated and free, then the Java runtime's
 * max, total and free memory, each converted from bytes to kilobytes.
 */
package com.dratatix.trans.jni;

import android.os.Debug;

public class N2JHeapSize {

    public static String getHeapSize(){
        long nativeHeapSize = Debug.getNativeHeapSize();
        long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize();
        long nativeHeapFreeSize = Debug.getNativeHeapFreeSize();

        long max = Runtime.getRuntime().maxMemory();
        long total = Runtime.getRuntime().totalMemory();
        long free = Runtime.getRuntime().freeMemory();

        // Integer division truncates, so 1536500 bytes prints as 1500KB.
        return "native["+nativeHeapSize/1024L+"KB,"+nativeHeapAllocatedSize/1024L+"KB,"+nativeHeapFreeSize/1024L+"KB],app["+max/1024L+"KB,"+total/1024L+"KB,"+free/1024L+"KB];";
    }
}
