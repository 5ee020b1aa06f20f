package com.google.android.gms.common.api;

/** Stand-in for Google Play services' ApiException. */
public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
