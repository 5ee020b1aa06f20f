package com.facebook.share.c;

import android.app.Activity;
import android.content.Intent;

import com.facebook.f;
import com.facebook.h;

/** Stand-in for Facebook's game request dialog; its answer gives the request's id. */
public class a_2 {
    static final int REQUEST = 7003;
    private static int requests;
    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public void a(com.facebook.share.b.c content) {
        activity.startActivityForResult(new Intent("com.facebook.GAME_REQUEST").putExtras(content.extras), REQUEST);
    }

    public void a(f callbackManager, final h<String> callback) {
        callbackManager.results.put(REQUEST, (resultCode, data) -> {
            if (resultCode == -1) {
                callback.a("request" + ++requests);
            } else {
                callback.a();
            }
        });
    }
}
