package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;

/** Stand-in for a Google Analytics tracker: each hit is written to the log. */
public class Tracker {
    private final String trackingId;
    private final boolean[] settings = new boolean[3];

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean on) {
        settings[0] = on;
    }

    public void enableAutoActivityTracking(boolean on) {
        settings[1] = on;
    }

    public void enableAdvertisingIdCollection(boolean on) {
        settings[2] = on;
    }

    /** Sends a hit. */
    public void send(Map<String, String> hit) {
        // Only logs the hit; the real tracker sends it to Analytics.
        Log.i("Analytics", "hit " + trackingId + " " + hit + " settings " + Arrays.toString(settings));
    }
}
