package com.prisanex.background.hd.module.incomingScreen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;


/**
 * Minimal foreground service. The silent notification goes up on create and on every start,
 * so each startForegroundService call is followed by startForeground.
 */
public class IncomingHolderService2 extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app.wallpaper.util2.WallpaperUtils.showSilentForegroundNotification(this);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        app.wallpaper.util2.WallpaperUtils.showSilentForegroundNotification(IncomingHolderService2.this);
        return super.onStartCommand(intent, flags, startId);
    }
}
