package com.facebook.share.c;

import android.app.Activity;
import android.content.Intent;

import com.facebook.f;
import com.facebook.h;
import com.facebook.share.b.g;

/** Stand-in for Facebook's share dialog; its answer gives the post's id. */
public class c {
    static final int SHARE = 7002;
    private static int posts;
    private final Activity activity;

    public c(Activity activity) {
        this.activity = activity;
    }

    /** Whether it can show this content. */
    public static boolean a(Class<?> content) {
        return content == g.class;
    }

    public void a(g content, c_2 mode) {
        activity.startActivityForResult(new Intent("com.facebook.SHARE").putExtras(content.extras).putExtra("mode", mode.name()), SHARE);
    }

    public void a(f callbackManager, final h<String> callback) {
        callbackManager.results.put(SHARE, (resultCode, data) -> {
            if (resultCode == -1) {
                callback.a("post" + ++posts);
            } else {
                callback.a();
            }
        });
    }

    /** Mode. */
    public enum c_2 {
        FEED
    }
}
