/*
 * Connection types, plus disconnected and unknown states, as enum constants.
 */
package com.dratatix.trans;

public enum NetworkState {
    ETHERNET, WIFI, MOBILE, DISCONNECTED, UNKNOWN
}
