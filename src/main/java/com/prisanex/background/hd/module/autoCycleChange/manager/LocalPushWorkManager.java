/*
 * Background work that posts one local notification when its input data asks for it. doWork checks
 * the "action" key; on the notification action it logs an analytics event and builds the
 * notification. Any other action, or none, just returns success. Tapping the notification opens
 * SplashActivity with a marker extra showing the launch came from this push.
 */
package com.prisanex.background.hd.module.autoCycleChange.manager;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tapjoy.sdk.R;
import com.prisanex.background.hd.main.SplashActivity;

import app.base.AppContext;
import app.storage.prefs.AnalyticsEvents;

public class LocalPushWorkManager extends Worker {

    public static final String ACTION_NOTIFICATION = "action_notification";
    public static final String KEY_ACTION = "action";

    /**
     * Value put under the "SplashActivity" extra of the tap intent to mark the launch as coming
     * from a local push.
     */
    public static String FLAG_LOCAL_PUSH = "flag_local_push";
    private final Data inputData;
    public static final String TAG = LocalPushWorkManager.class.getSimpleName();

    public LocalPushWorkManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        inputData = workerParams.getInputData();
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public Result doWork() {
        // Success is returned whether or not a notification was sent, so the work is never
        // retried.
        if (inputData != null) {
            String action = inputData.getString(KEY_ACTION);
            if (TextUtils.equals(action, ACTION_NOTIFICATION)) {
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("send_local_push");
                sendPush();
            }
        }
        return Result.success();
    }

    private void sendPush() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "wall_paper";
        // A fixed id makes a new push replace an earlier one still on screen instead of stacking;
        // the same value is the PendingIntent request code.
        int notificationId = 0;

        NotificationCompat.Builder builder;
        // From Android 8.0 a notification needs a channel; here the channel id also serves as its
        // visible name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = channelId;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            notificationManager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
        }
        String name = AppContext.getContext().getResources().getString(R.string.app_name);
        String content = AppContext.getContext().getResources().getString(R.string.you_have_3_new_wallpapers);
        builder.setContentTitle(name)
                .setContentText(content)
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SplashActivity", FLAG_LOCAL_PUSH);
        // FLAG_UPDATE_CURRENT reuses a matching pending intent and refreshes its extras with the
        // ones set above.
        PendingIntent pendingIntent = PendingIntent.getActivity
                (getApplicationContext(), notificationId,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, builder.build());
    }

}
