package com.google.android.gms.f;

import android.app.Activity;

/**
 * Stand-in for a Google Play services task. It is complete when made: it holds a result or an
 * exception, and listeners run at once when added, in the order added.
 */
public class f<T> {
    private final T result;
    private final Exception exception;

    public f(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Whether the task succeeded. */
    public boolean a() {
        return exception == null;
    }

    /** The result; a failure is thrown, wrapped. */
    public T c() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /** The result; a failure of the given type is thrown as it is. */
    public <X extends Throwable> T a(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        return c();
    }

    public f<T> a(d<? super T> listener) {
        if (a()) {
            listener.a(result);
        }
        return this;
    }

    public f<T> a(c listener) {
        if (!a()) {
            listener.a(exception);
        }
        return this;
    }

    public f<T> a(b<T> listener) {
        listener.a(this);
        return this;
    }

    public f<T> a(Activity activity, b<T> listener) {
        return a(listener);
    }

    /** A continuation: its exception gives a failed task. */
    public <R> f<R> a(a_2<T, R> continuation) {
        try {
            return new f<R>(continuation.b(this), null);
        } catch (Exception e) {
            return new f<R>(null, e);
        }
    }
}
