/*
 * Turns a broadcast into a status-bar notification, taking the title from the "action" extra and
 * the body from "msg". On API 26 and later it first registers a channel named after the package.
 * On API 24 and later the text goes into a custom layout, and earlier versions use the standard
 * title and text fields. Tapping opens Main in a fresh task, and the fixed id 1255 makes each new
 * notification replace the previous one.
 */
package biz.gallelor.game;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import biz.gallelor.jeans.sundaeria.tap.dash.Main;
import biz.gallelor.jeans.sundaeria.tap.dash.R;

public class NotifyReceiver extends BroadcastReceiver {
    @SuppressWarnings("deprecation")
    void showLegacyNotification(Context context, String title, String msg) {
    }

    @SuppressLint({"NewApi", "InlinedApi"})
    void showNotification(Context context, String title, String msg) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, Main.class);
        // NEW_TASK is needed to start an activity from a receiver's context, and CLEAR_TASK then
        // drops any existing task of the app.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE is the mutability flag that API 31 and later require.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT < 26) {
            builder = new Notification.Builder(context);
        } else {
            // The package name serves as the one channel id for every notification.
            String channelId = context.getPackageName();
            // Creating an existing channel again keeps the user's settings for it.
            NotificationChannel channel = new NotificationChannel(channelId, "Rewards", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("channel description");
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        }

        // Before API 24 the large icon, ticker and standard title and text fields carry the
        // content.
        if (Build.VERSION.SDK_INT < 24) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setTicker(title).setContentTitle(title).setContentText(msg);
        } else {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
            contentView.setImageViewResource(R.id.notification_image, R.drawable.ic_notify);
            contentView.setTextViewText(R.id.notification_title, title);
            contentView.setTextViewText(R.id.notification_text, msg);
            builder.setCustomContentView(contentView).setSmallIcon(R.mipmap.ic_launcher);
        }

        // setOngoing(true) keeps the notification from being swiped away, while
        // setAutoCancel(true) still removes it when tapped; setNumber(1) shows a count of one.
        builder.setContentIntent(contentIntent).setSmallIcon(R.mipmap.ic_launcher).setWhen(System.currentTimeMillis()).setAutoCancel(true).setOngoing(true).setDefaults(Notification.DEFAULT_SOUND).setNumber(1);
        if (Build.VERSION.SDK_INT >= 21) {
            // Priority affects only versions before API 26; from API 26 the channel importance
            // decides.
            builder.setCategory(Notification.CATEGORY_MESSAGE).setPriority(Notification.PRIORITY_HIGH).setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        notificationManager.notify(1255, builder.build());
    }

    public void onReceive(Context context, Intent intent) {
        String title = intent.getExtras().getString("action");
        String msg = intent.getExtras().getString("msg");
        if (Build.VERSION.SDK_INT < 16) {
            this.showLegacyNotification(context, title, msg);
        } else {
            this.showNotification(context, title, msg);
        }

    }
}
