package com.facebook;

/** Stand-in for Facebook's callback: success, or cancel. */
public interface FacebookCallback<T> {
    void onSuccess(T result);

    /**
     * The SDK's interface also has onError, which this stub leaves out.
     */
    void onCancel();
}
