/*
 * Turns raw phone-state broadcasts into five call events by comparing each new state with the
 * previous one: incoming ringing, incoming ended, outgoing started, outgoing ended and missed. All
 * tracking fields are static, so the state carries over between receiver instances, and subclasses
 * such as CallReceiver read and write them. A NEW_OUTGOING_CALL broadcast only stores the dialed
 * number, which the later off-hook transition hands to onOutgoingCallStarted. The base callbacks
 * set callState and pause or restore the video wallpaper, and subclasses override them.
 */
package com.prisanex.background.hd.module.incomingScreen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.storage.prefs.WallpaperUtils;

import java.util.Date;

public class PhoneCallReceiver extends BroadcastReceiver {

    //-1 初始，0 来电响铃，1 来电结束，2 去电结束，3 未接来电，4 去电开始
    public static int callState = -1;
    //0 空闲，1 响铃，2 通话中
    public static int lastCallState;
    /**
     * Set on ringing and cleared on an off-hook that did not follow ringing; at idle it picks
     * which end callback fires.
     */
    public static boolean isIncomingCall;
    public static String phoneNumber;
    public static Date callStartDate;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (null == intent) return;
        String action = intent.getAction();
        if (null == action) return;
        if (TextUtils.equals(action, "android.intent.action.NEW_OUTGOING_CALL")) {
            //如果是去电
            phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        } else {
            String phone_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            int newState;
            if (TextUtils.equals(phone_state, TelephonyManager.EXTRA_STATE_IDLE)) {    //挂断
                newState = 0;
            } else if (TextUtils.equals(phone_state, TelephonyManager.EXTRA_STATE_OFFHOOK)) {  //通话
                newState = 2;
            } else if (TextUtils.equals(phone_state, TelephonyManager.EXTRA_STATE_RINGING)) {  //响铃
                newState = 1;
            } else {
                newState = -1;
            }
            // Unknown states and repeats of the last state are dropped, so duplicate broadcasts
            // fire each callback once and leave lastCallState unchanged. Because lastCallState
            // starts at 0, the first IDLE after process start also fires nothing.
            if ((newState != -1) && (lastCallState != newState)) {
                switch (newState) {
                    case 1:
                        isIncomingCall = true;
                        callStartDate = new Date();
                        phoneNumber = incomingNumber;
                        onIncomingCallRinging(context, phoneNumber, callStartDate);
                        break;
                    case 2:
                        // Example: RINGING then OFFHOOK means the incoming call was answered, so
                        // only the start date resets and no callback fires. IDLE then OFFHOOK is
                        // treated as an outgoing call.
                        if (lastCallState == 1) {
                            //来电被接听
                            callStartDate = new Date();
                        } else {
                            //去电
                            isIncomingCall = false;
                            callStartDate = new Date();
                            onOutgoingCallStarted(context, phoneNumber, callStartDate);
                        }
                        break;
                    case 0:
                        //响铃后直接挂断，视为未接来电
                        if (lastCallState == 1) {
                            onMissedCall(context, phoneNumber, callStartDate);
                        } else {
                            // Example: RINGING, OFFHOOK, IDLE keeps isIncomingCall true and ends
                            // in onIncomingCallEnded, with the answer time as start. IDLE,
                            // OFFHOOK, IDLE ends in onOutgoingCallEnded.
                            if (!isIncomingCall) {
                                onOutgoingCallEnded(context, phoneNumber, callStartDate, new Date());
                            } else {
                                onIncomingCallEnded(context, phoneNumber, callStartDate, new Date());
                            }
                        }
                        break;
                }
                // Updated only after the callback, so callbacks still see the previous state in
                // lastCallState.
                lastCallState = newState;
            }
        }
    }

    public void onIncomingCallRinging(Context ctx, String phoneNumber, Date start) {
        callState = 0;
        WallpaperUtils.pauseVideoWallpaper(ctx);
    }

    public void onIncomingCallEnded(Context ctx, String phoneNumber, Date start, Date end) {
        callState = 1;
        WallpaperUtils.restoreVolume(ctx);
    }

    public void onOutgoingCallStarted(Context ctx, String phoneNumber, Date start) {
        callState = 4;
        WallpaperUtils.pauseVideoWallpaper(ctx);
    }

    public void onOutgoingCallEnded(Context ctx, String phoneNumber, Date start, Date end) {
        callState = 2;
        WallpaperUtils.restoreVolume(ctx);
    }

    public void onMissedCall(Context ctx, String phoneNumber, Date start) {
         callState = 3;
         WallpaperUtils.restoreVolume(ctx);
    }
}
