package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for a Google Play services task. It is complete when made: it holds a result or an
 * exception, and listeners run at once when added, in the order added.
 */
public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result; a failure is thrown, wrapped. */
    public T getResult() {
        if (exception != null) {
            // The real task throws RuntimeExecutionException here instead.
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /** The result; a failure of the given type is thrown as it is. */
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        return getResult();
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (isSuccessful()) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful()) {
            listener.onFailure(exception);
        }
        return this;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        return addOnCompleteListener(listener);
    }

    /** A continuation: its exception gives a failed task. */
    public <R> Task<R> continueWith(Continuation<T, R> continuation) {
        try {
            return new Task<R>(continuation.then(this), null);
        } catch (Exception e) {
            return new Task<R>(null, e);
        }
    }
}
