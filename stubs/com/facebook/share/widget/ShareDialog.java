/*
 * Success passes a counted id such as post1 in place of Facebook's Sharer.Result; onError is never
 * called.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

/** Stand-in for Facebook's share dialog; its answer gives the post's id. */
public class ShareDialog {
    static final int SHARE = 7002;
    private static int posts;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Whether it can show this content. */
    public static boolean canShow(Class<?> content) {
        return content == ShareLinkContent.class;
    }

    public void show(ShareLinkContent content, Mode mode) {
        activity.startActivityForResult(new Intent("com.facebook.SHARE").putExtras(content.extras).putExtra("mode", mode.name()), SHARE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<String> callback) {
        callbackManager.results.put(SHARE, (resultCode, data) -> {
            if (resultCode == -1) {
                callback.onSuccess("post" + ++posts);
            } else {
                callback.onCancel();
            }
        });
    }

    /** Mode. */
    public enum Mode {
        FEED
    }
}
