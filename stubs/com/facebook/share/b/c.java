package com.facebook.share.b;

import android.os.Bundle;

/** Stand-in for Facebook's game request content. */
public class c {
    /** The content, as the dialog's screen gets it. */
    public final Bundle extras;

    c(Bundle extras) {
        this.extras = extras;
    }

    /** Builder. */
    public static class b {
        private final Bundle extras = new Bundle();

        public b b(String message) {
            extras.putString("message", message);
            return this;
        }

        public b a(String to) {
            extras.putString("to", to);
            return this;
        }

        public c a() {
            return new c(extras);
        }
    }
}
