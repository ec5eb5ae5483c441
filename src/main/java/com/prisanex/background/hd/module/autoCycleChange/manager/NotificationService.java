/*
 * Started service that posts one high-priority notification whenever it is started with an intent
 * whose "action" extra is "action_notification". Tapping that notification opens SplashActivity. A
 * null intent, a set stopped flag or any other action skip the posting and return the default
 * start result.
 */
package com.prisanex.background.hd.module.autoCycleChange.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.Utils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.SplashActivity;

public class NotificationService extends Service {

    /**
     * While true, every start request is ignored. It is only read in the shown code.
     */
    public boolean stopped = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        if (stopped) {
            return super.onStartCommand(intent, flags, startId);
        }
        // A missing extra gives null, which never equals the action name and so posts nothing.
        String action = intent.hasExtra("action") ? intent.getStringExtra("action") : null;
        if (TextUtils.equals(action, "action_notification")) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationCompat.Builder notification;
            // From API 26 a notification needs a channel. Creating a channel again with the same
            // id does not add a second channel.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("wall_paper", "wall_paper",
                        NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(notificationChannel);
                notification = new NotificationCompat.Builder(this, "wall_paper");
            } else {
                notification = new NotificationCompat.Builder(this);
            }
            String appName = Utils.getApp().getResources().getString(R.string.app_name);

            notification.setContentTitle(appName)
                    .setContentText("快来为你的Playlist添加新壁纸吧")
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true);
            Intent noticeIntent = new Intent(this, SplashActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across posts and
            // updates it each time.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, noticeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentIntent(pendingIntent);
            // The id is fixed at 0, so a new post replaces the previous notification instead of
            // stacking another one.
            manager.notify(0, notification.build());
        }
        return super.onStartCommand(intent, flags, startId);
    }


}
