package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Stand-in for Google Analytics, the analytics service: reports go to the log. */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** Notes an activity's start. */
    public void reportActivityStart(Activity activity) {
        Log.i("Analytics", "start " + activity.getClass().getName());
    }

    /** Notes an activity's stop. */
    public void reportActivityStop(Activity activity) {
        Log.i("Analytics", "stop " + activity.getClass().getName());
    }

    /** A tracker. */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
