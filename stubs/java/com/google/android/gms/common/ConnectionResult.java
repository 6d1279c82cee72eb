package com.google.android.gms.common;

/**
 * Stand-in for Google Play services (a host program of the device): the result codes of its
 * availability check.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
