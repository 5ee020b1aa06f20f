package com.google.android.gms.f;

/** Stand-in for Google Play services' completion listener. */
public interface b<T> {
    void a(f<T> task);
}
