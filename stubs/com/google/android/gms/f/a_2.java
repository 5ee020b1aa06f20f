package com.google.android.gms.f;

/** Stand-in for Google Play services' task continuation. */
public interface a_2<T, R> {
    R b(f<T> task) throws Exception;
}
