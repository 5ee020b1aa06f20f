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
import android.os.Build;
import android.widget.RemoteViews;

import biz.gallelor.jeans.sundaeria.tap.dash.Main;
import biz.gallelor.jeans.sundaeria.tap.dash.R;

/**
 * Shows the reward notification described by the "action" (title) and "msg" extras. Without
 * extras, onReceive throws.
 */
public class NotifyReceiver extends BroadcastReceiver {
    @SuppressWarnings("deprecation")
    void showLegacyNotification(Context context, String title, String msg) {
    }

    @SuppressLint({"NewApi", "InlinedApi"})
    void showNotification(Context context, String title, String msg) {
        NotificationManager mNotiManager = (NotificationManager) context.getSystemService("notification");
        Intent notificationIntent = new Intent(context, Main.class);
        // 268468224 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK, so tapping starts Main
        // in a fresh task.
        notificationIntent.setFlags(268468224);
        // 134217728 is FLAG_UPDATE_CURRENT; FLAG_IMMUTABLE is the mutability flag that API 31 and
        // later require.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 134217728 | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder mBuilder = null;
        if (Build.VERSION.SDK_INT < 26) {
            mBuilder = new Notification.Builder(context);
        } else {
            String channelId = context.getPackageName();
            // Importance 3 is IMPORTANCE_DEFAULT. Creating an existing channel again keeps the
            // user's settings for it.
            NotificationChannel channel = new NotificationChannel(channelId, "Rewards", 3);
            channel.setDescription("channel description");
            channel.enableLights(true);
            channel.setLightColor(-16711936);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotiManager.createNotificationChannel(channel);
            mBuilder = new Notification.Builder(context, channelId);
        }

        if (Build.VERSION.SDK_INT < 24) {
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setTicker(title).setContentTitle(title).setContentText(msg);
        } else {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
            contentView.setImageViewResource(R.id.notification_image, R.drawable.ic_notify);
            contentView.setTextViewText(R.id.notification_title, title);
            contentView.setTextViewText(R.id.notification_text, msg);
            mBuilder.setCustomContentView(contentView).setSmallIcon(R.mipmap.ic_launcher);
        }

        // The fixed id 1255 and setNumber(1) mean a new notification replaces the earlier one
        // instead of stacking.
        mBuilder.setContentIntent(contentIntent).setSmallIcon(R.mipmap.ic_launcher).setWhen(System.currentTimeMillis()).setAutoCancel(true).setOngoing(true).setDefaults(1).setNumber(1);
        if (Build.VERSION.SDK_INT >= 21) {
            mBuilder.setCategory("msg").setPriority(1).setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        Notification notif = mBuilder.build();
        mNotiManager.notify(1255, notif);
    }

    public void onReceive(Context context, Intent intent) {
        String title = intent.getExtras().getString("action");
        String msg = intent.getExtras().getString("msg");
        // Below API 16 nothing is shown, because the legacy method is empty.
        if (Build.VERSION.SDK_INT < 16) {
            this.showLegacyNotification(context, title, msg);
        } else {
            this.showNotification(context, title, msg);
        }

    }
}
