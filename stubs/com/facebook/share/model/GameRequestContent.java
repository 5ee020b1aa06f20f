package com.facebook.share.model;

import android.os.Bundle;

/** Stand-in for Facebook's game request content. */
public class GameRequestContent {
    /** The content, as the dialog's screen gets it. */
    public final Bundle extras;

    GameRequestContent(Bundle extras) {
        this.extras = extras;
    }

    /** Builder. */
    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder setMessage(String message) {
            extras.putString("message", message);
            return this;
        }

        public Builder setTo(String to) {
            extras.putString("to", to);
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(extras);
        }
    }
}
