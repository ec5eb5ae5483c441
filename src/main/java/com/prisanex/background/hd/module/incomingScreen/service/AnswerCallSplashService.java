/*
 * Runs the full-screen incoming-call overlay as a service that CallReceiver starts. onCreate sets
 * up everything once per service life: a silent foreground notification, and a CallReceiver
 * registered at runtime for screen-on, outgoing-call and phone-state broadcasts. It also inflates
 * the CallSplashView, adds a PhoneStateManager listener and, with contacts permission, starts a
 * background contact load. Each onStartCommand then shows the overlay for action 1 or dismisses it
 * for action 2. onDestroy undoes the registrations and releases the video.
 */
package com.prisanex.background.hd.module.incomingScreen.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.ralrilor.common.videoplayer.player.AbstractVideoView;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.module.incomingScreen.receiver.CallReceiver;
import com.prisanex.background.hd.module.incomingScreen.ui.CallSplashView;

import app.base.AppContext;
import app.storage.prefs.WallpaperUtils;
import app.call.contact.ContactBean;
import app.call.splash.PhoneStateManager;
import app.call.splash2.LoadSplashTask;
import app.call.splash2.LoadContactsTask;
import app.call.splash2.SplashViewListener;
import shared.android.utils.common.PermissionRequest;
import lib.util.AsyncTaskRunner;

import java.util.ArrayList;

public class AnswerCallSplashService extends Service {

    public static final String TAG = AnswerCallSplashService.class.getSimpleName();
    public com.prisanex.background.hd.module.incomingScreen.ui.CallSplashView splashView;
    public CallReceiver callReceiver;
    /**
     * Set before a LoadContactsTask is queued, so onStartCommand does not start a second load
     * while one is running.
     */
    public boolean contactsLoading;

    @Override
    public void onCreate() {
        super.onCreate();
        contacts = new ArrayList<>();
        app.wallpaper.util2.WallpaperUtils.showSilentForegroundNotification(this);
        callReceiver = new CallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerReceiver(callReceiver, filter);
        splashView = (com.prisanex.background.hd.module.incomingScreen.ui.CallSplashView) LayoutInflater.from(this).inflate(R.layout.view_call_splash, null, false);
        splashView.setFloatingViewClickListener(new SplashViewListener(this));
        PhoneStateManager manager = PhoneStateManager.getInstance();
        // The listener list lives in a singleton that outlives the service, so the contains check
        // keeps a single entry.
        if (!manager.listeners.contains(callStateListener)) {
            manager.listeners.add(callStateListener);
        }


        if (PermissionRequest.isGranted(Manifest.permission.READ_CONTACTS)) {
            contactsLoading = true;
            AsyncTaskRunner.execute(new LoadContactsTask(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PhoneStateManager.getInstance().listeners.remove(callStateListener);
        // Unregistering throws if the receiver is not registered; the exception is ignored so the
        // rest of the teardown still runs.
        try {
            unregisterReceiver(callReceiver);
        } catch (Exception e) {
        }
        if (null != splashView) {
            // answered is set by the overlay's answer button. Volume is restored here only for an
            // answered call, while other calls rely on the idle listener.
            if (splashView.answered) {
                WallpaperUtils.restoreVolume(AppContext.getApp());
            }
            try {
                AbstractVideoView videoView = splashView.videoView;
                if (videoView != null) {
                    videoView.setMute(true);
                    splashView.videoView.release();
                }
            } catch (Exception e) {
            }
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        app.wallpaper.util2.WallpaperUtils.showSilentForegroundNotification(this);
        // The inherited onStartCommand result is sticky, so a restart after the process is killed
        // can deliver a null intent, which then only refreshes the notification.
        if (intent != null) {
            int action = intent.getIntExtra("action", 0);
            // Retries the contact load on later starts, for example when the permission was
            // granted after onCreate, as long as no load is running or done.
            if (!contactsLoading && !contactsLoaded && PermissionRequest.isGranted(Manifest.permission.READ_CONTACTS)) {
                contactsLoading = true;
                AsyncTaskRunner.execute(new LoadContactsTask(this));
            }
            switch (action) {
                case 1:
                    if (splashView != null) {
                        splashView.show();
                    }
                    if (intent.hasExtra("number")) {
                        String incomingNumber = intent.getStringExtra("number");
                        splashView.setIncomingNumber(incomingNumber);

                        AsyncTaskRunner.execute(new LoadSplashTask(this));
                    }
                    break;
                // Action 2 dismisses with the 400 ms delay. An intent without an action extra
                // reads 0 and does nothing in this switch.
                case 2:
                    if (splashView != null) {
                        splashView.dismiss(true);
                    }
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean contactsLoaded;
    public ArrayList<ContactBean> contacts;

    /**
     * onRinging is fired by CallReceiver on off-hook, so picking up or dialing closes the overlay;
     * onIdle also restores the wallpaper volume.
     */
    public PhoneStateManager.PhoneStateListener callStateListener = new PhoneStateManager.PhoneStateListener() {

        @Override
        public void onIdle() {
            splashView.dismiss(true);
            WallpaperUtils.restoreVolume(AppContext.getApp());
        }

        @Override
        public void onRinging() {
            splashView.dismiss(true);
        }

        @Override
        public void onOffhook() {
        }
    };
}
