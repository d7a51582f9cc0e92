/*
 * Keeps the app running as a foreground service with an ongoing notification. Each start command
 * rebuilds the notification and reposts it under the same id, so it replaces the earlier one
 * rather than adding another. Tapping the notification opens SplashActivity with its parent back
 * stack. The custom layout's main view sends the "bth.applock.main" broadcast, which
 * MainAppReceiver handles.
 */
package applock.bth.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import applock.ui.R;
import applock.ui.SplashActivity;

public class BackgroundMainService extends Service {
    public BackgroundMainService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startNotification(getApplicationContext());
        return START_STICKY;
    }

    private void startNotification(Context context) {
        Intent resultIntent = new Intent(context, SplashActivity.class);
        PendingIntent resultPendingIntent =
                // Add the intent, which inflates the back stack
                TaskStackBuilder.create(context).addParentStack(SplashActivity.class).addNextIntent(resultIntent)
                        // Get the PendingIntent containing the entire back stack
                        .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        String title = context.getString(R.string.app_name);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        final Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .build();
        bindClickIntent(context, remoteViews);
        // The custom RemoteViews replace the builder's standard layout, while the content intent
        // set on the builder stays attached to the notification.
        notification.contentView = remoteViews;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        startForeground(1111, notification);
    }

    public void  bindClickIntent(Context context, RemoteViews notificationView) {
        // FLAG_CANCEL_CURRENT drops any earlier pending broadcast with this action and request
        // code 0 before creating the new one.
        Intent action = new Intent("bth.applock.main");
        PendingIntent actionIntent = PendingIntent.getBroadcast(context,
                0, action, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.viewMainNotification, actionIntent);
    }
}
