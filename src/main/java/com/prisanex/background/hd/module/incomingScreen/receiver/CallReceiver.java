/*
 * Extends the call-state receiver so that each call phase also pauses or restores the video
 * wallpaper and drives the incoming-call overlay. The inherited onReceive runs first and turns
 * phone-state broadcasts into the callback methods here. This class's onReceive then, when the
 * incoming splash is enabled, starts AnswerCallSplashService with action 1 on ringing. Idle and
 * off-hook changes go out to the listeners held by the PhoneStateManager singleton. A missed call
 * queues a ServiceStarter on the shared handler for 500 ms later, and the next ringing or
 * outgoing-call callback removes that queued task.
 */
package com.prisanex.background.hd.module.incomingScreen.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.prisanex.background.hd.module.incomingScreen.service.AnswerCallSplashService;

import app.storage.prefs.WallpaperUtils;
import app.call.splash.PhoneStateManager;
import app.call.launch.ServiceStarter;

import java.util.Date;

public class CallReceiver extends PhoneCallReceiver {

    //不是在通话中
    public static final int STATE_NONE = 0;

    /**
     * Created on the thread that builds the receiver and shared by all callbacks, so
     * pendingRunnable is removed from the same queue it was posted to.
     */
    public android.os.Handler handler = new android.os.Handler();

    public Runnable pendingRunnable;

    @Override
    public void onIncomingCallEnded(Context ctx, String number, Date start,
                                    Date end) {
        callState = 1;
        WallpaperUtils.restoreVolume(ctx);
        scheduleCallAction(1, number, start.getTime(), end.getTime());
    }

    @Override
    public void onIncomingCallRinging(Context ctx, String number, Date start) {
        callState = 0;
        WallpaperUtils.pauseVideoWallpaper(ctx);
        // A new call that starts within 500 ms of a missed call cancels the ServiceStarter that
        // was still waiting.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    @Override
    public void onMissedCall(Context ctx, String number, Date start) {
        callState = 3;
        WallpaperUtils.restoreVolume(ctx);
        pendingRunnable = new ServiceStarter(ctx);
        handler.postDelayed(pendingRunnable, 500);
        scheduleCallAction(3, number, start.getTime(), 0);
    }

    @Override
    public void onOutgoingCallEnded(Context ctx, String number, Date start,
                                    Date end) {
        callState = 2;
        WallpaperUtils.restoreVolume(ctx);
        scheduleCallAction(2, number, start.getTime(), end.getTime());
    }

    @Override
    public void onOutgoingCallStarted(Context ctx, String number, Date start) {
        callState = 4;
        WallpaperUtils.pauseVideoWallpaper(ctx);
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    public final void scheduleCallAction(int callState, String phoneNumber, long start, long end) {
        Handler handler = new Handler();
        //延迟执行的占位任务，当前不做任何处理
        Runnable r = new Runnable() {
            @Override
            public void run() {
            }
        };
        handler.postDelayed(r, 1500);
    }

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base state machine runs before the enable check, so wallpaper pause and volume
        // restore happen even when the splash is turned off.
        super.onReceive(context, intent);

        if (!app.wallpaper.util2.WallpaperUtils.isIncomingSplashEnabled()) return;
        // This is null for SCREEN_ON and NEW_OUTGOING_CALL broadcasts, which carry no EXTRA_STATE,
        // so those fall through to the final else branch.
        String action = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        Intent serviceIntent = new Intent(context, AnswerCallSplashService.class);
        boolean isIncomingNumber = TextUtils.equals(TelephonyManager.EXTRA_STATE_RINGING, action);
        if (isIncomingNumber) {
            //呼入电话号码
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            if (!TextUtils.isEmpty(number)) {
                number = PhoneNumberUtils.formatNumber(number);
            }

            // Action 1 tells AnswerCallSplashService to show the overlay. The number extra is
            // always added, as an empty string when no number came, so the service's hasExtra
            // check passes on this path.
            serviceIntent.putExtra("action", 1);
            if (!TextUtils.isEmpty(number)) {
                serviceIntent.putExtra("number", number);
            } else {
                serviceIntent.putExtra("number", "");
            }
            // From API 26 a background start has to use startForegroundService; the service calls
            // showSilentForegroundNotification in onCreate and on each start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }

            PhoneStateManager.getInstance().notifyStateChanged();
        } else {
            boolean isCallIdle = TextUtils.equals(action, TelephonyManager.EXTRA_STATE_IDLE);
            //呼叫状态空闲时
            if (isCallIdle) {
                PhoneStateManager manager = PhoneStateManager.getInstance();
                // Index loop over the singleton's listener list; the service's listener dismisses
                // the overlay and restores volume on onIdle.
                for (int i = 0; i < manager.listeners.size(); i++) {
                    manager.listeners.get(i).onIdle();
                }
            } else {
                boolean isCallOffHook = TextUtils.equals(action, TelephonyManager.EXTRA_STATE_OFFHOOK);
                //在通话中的状态
                if (isCallOffHook) {
                    PhoneStateManager manager = PhoneStateManager.getInstance();
                    // Off-hook is passed on as onRinging, which the service's listener handles by
                    // dismissing the overlay once the call is picked up or dialed.
                    for (int i = 0; i < manager.listeners.size(); i++) {
                        manager.listeners.get(i).onRinging();
                    }
                } else {
                    //亮屏时若仍在响铃，重新通知
                    boolean isScreenOn = TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON);
                    if (isScreenOn) {
                        // The call state is queried directly because the SCREEN_ON intent carries
                        // none; a null TelephonyManager skips the re-notify.
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        boolean isOnCallState = tm != null && tm.getCallState() == TelephonyManager.CALL_STATE_RINGING;
                        if (isOnCallState) {
                            PhoneStateManager.getInstance().notifyStateChanged();
                        }
                    }
                }
            }
        }
    }
}
