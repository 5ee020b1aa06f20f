package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Stand-in for Google Analytics, the analytics service: reports go to the log. */
public class d {
    private static d instance;

    public static d a(Context context) {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    /** Notes an activity's start. */
    public void a(Activity activity) {
        Log.i("Analytics", "start " + activity.getClass().getName());
    }

    /** Notes an activity's stop. */
    public void c(Activity activity) {
        Log.i("Analytics", "stop " + activity.getClass().getName());
    }

    /** A tracker. */
    public h a(String trackingId) {
        return new h(trackingId);
    }
}
