package com.google.android.gms.f;

/** Stand-in for Google Play services' success listener. */
public interface d<T> {
    void a(T result);
}
