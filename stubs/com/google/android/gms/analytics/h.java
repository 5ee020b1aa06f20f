package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;

/** Stand-in for a Google Analytics tracker: each hit is written to the log. */
public class h {
    private final String trackingId;
    private final boolean[] settings = new boolean[3];

    h(String trackingId) {
        this.trackingId = trackingId;
    }

    public void a(boolean on) {
        settings[0] = on;
    }

    public void b(boolean on) {
        settings[1] = on;
    }

    public void c(boolean on) {
        settings[2] = on;
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
        Log.i("Analytics", "hit " + trackingId + " " + hit + " settings " + Arrays.toString(settings));
    }
}
