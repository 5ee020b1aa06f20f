package com.facebook.share.c;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.b.g;

/** Stand-in for Facebook's message dialog. */
public class b {
    static final int MESSAGE = 7004;
    private final Activity activity;

    public b(Activity activity) {
        this.activity = activity;
    }

    /** Whether it can show this content. */
    public static boolean a(Class<?> content) {
        return content == g.class;
    }

    public void a(g content) {
        activity.startActivityForResult(new Intent("com.facebook.MESSAGE").putExtras(content.extras), MESSAGE);
    }
}
