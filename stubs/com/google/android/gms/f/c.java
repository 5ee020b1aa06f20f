package com.google.android.gms.f;

/** Stand-in for Google Play services' failure listener. */
public interface c {
    void a(Exception e);
}
