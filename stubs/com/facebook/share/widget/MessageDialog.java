/*
 * canShow here never checks the device, unlike Facebook's dialog.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

/** Stand-in for Facebook's message dialog. */
public class MessageDialog {
    static final int MESSAGE = 7004;
    private final Activity activity;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    /** Whether it can show this content. */
    public static boolean canShow(Class<?> content) {
        return content == ShareLinkContent.class;
    }

    public void show(ShareLinkContent content) {
        activity.startActivityForResult(new Intent("com.facebook.MESSAGE").putExtras(content.extras), MESSAGE);
    }
}
