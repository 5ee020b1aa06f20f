package com.facebook;

/** Stand-in for Facebook's callback: success, or cancel. */
public interface h<T> {
    void a(T result);

    void a();
}
