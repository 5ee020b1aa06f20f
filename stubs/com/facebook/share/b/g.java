package com.facebook.share.b;

import android.net.Uri;
import android.os.Bundle;

/** Stand-in for Facebook's link share content. */
public class g {
    /** The content, as the dialog's screen gets it. */
    public final Bundle extras;

    g(Bundle extras) {
        this.extras = extras;
    }

    /** Builder. */
    public static class a_2 {
        private final Bundle extras = new Bundle();

        public a_2 e(String title) {
            extras.putString("title", title);
            return this;
        }

        public a_2 d(String description) {
            extras.putString("description", description);
            return this;
        }

        public a_2 a(Uri link) {
            extras.putString("link", String.valueOf(link));
            return this;
        }

        public a_2 b(Uri picture) {
            extras.putString("picture", String.valueOf(picture));
            return this;
        }

        public g a() {
            return new g(extras);
        }
    }
}
