/*
 * Success passes a counted id such as request1, not Facebook's Result; onError is never called.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

/** Stand-in for Facebook's game request dialog; its answer gives the request's id. */
public class GameRequestDialog {
    static final int REQUEST = 7003;
    private static int requests;
    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(GameRequestContent content) {
        activity.startActivityForResult(new Intent("com.facebook.GAME_REQUEST").putExtras(content.extras), REQUEST);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<String> callback) {
        callbackManager.results.put(REQUEST, (resultCode, data) -> {
            if (resultCode == -1) {
                callback.onSuccess("request" + ++requests);
            } else {
                callback.onCancel();
            }
        });
    }
}
