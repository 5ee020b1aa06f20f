/*
 * Fields are kept as Bundle text; a null Uri becomes "null", where Facebook's builder keeps the
 * Uri.
 */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

/** Stand-in for Facebook's link share content. */
public class ShareLinkContent {
    /** The content, as the dialog's screen gets it. */
    public final Bundle extras;

    ShareLinkContent(Bundle extras) {
        this.extras = extras;
    }

    /** Builder. */
    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder setContentTitle(String title) {
            extras.putString("title", title);
            return this;
        }

        public Builder setContentDescription(String description) {
            extras.putString("description", description);
            return this;
        }

        public Builder setContentUrl(Uri link) {
            extras.putString("link", String.valueOf(link));
            return this;
        }

        public Builder setImageUrl(Uri picture) {
            extras.putString("picture", String.valueOf(picture));
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(extras);
        }
    }
}
