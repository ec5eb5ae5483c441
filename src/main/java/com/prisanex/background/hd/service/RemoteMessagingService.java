/*
 * Handles push messaging callbacks. A new token is stored in AppConfig and uploaded through
 * LoginManager. Each data message with a known messageAction is turned into a count that is posted
 * on the default EventBus, but only while a user is logged in. Actions 201 and 202 read their
 * count from the "like" or "comment" payload value, action 203 counts one and may also post its
 * group id, and any other action is dropped.
 */
package com.prisanex.background.hd.service;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.backup.sync.LoginManager;
import app.startup.AppConfig;
import e.a0.a.a.k.model.LabelCount;
import e.a0.a.a.k.model.TextHolder;
import app.ui.util.AppUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class RemoteMessagingService extends FirebaseMessagingService {

    /**
     * Baseline count: a LabelCount is posted only when the count for a message rises above it.
     */
    public static final int DEFAULT_COUNT = 0;

    /**
     * Saves the incoming string in AppConfig.registerToken first, then asks LoginManager to upload
     * the register token.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        AppConfig.registerToken = token;
        LoginManager.Holder.INSTANCE.uploadRegisterToken();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // The payload's own keys (the SDK leaves out "google."/"gcm." keys, from, message_type and
        // collapse_key), read once per message.
        Map<String, String> messageData = remoteMessage.getData();
        String messageAction = messageData.get("messageAction");
        // Messages without an action, or arriving while logged out, are ignored before any payload
        // value is parsed.
        if (messageAction == null || !AppUtils.isLoggedIn()) {
            return;
        }
        int count = DEFAULT_COUNT;
        switch (messageAction) {
            case "201":
                String likeCount = messageData.get("like");
                if (likeCount != null) {
                    // A non-numeric value makes Integer.parseInt throw NumberFormatException,
                    // which ends this callback without posting anything.
                    count = Integer.parseInt(likeCount);
                }
                break;
            case "202":
                String commentCount = messageData.get("comment");
                if (commentCount != null) {
                    count = Integer.parseInt(commentCount);
                }
                break;
            case "203":
                count = 1;
                String groupId = messageData.get("groupId");
                // An empty or missing groupId skips the TextHolder post, but the LabelCount of one
                // is still sent below.
                if (!TextUtils.isEmpty(groupId)) {
                    EventBus.getDefault().post(new TextHolder(groupId));
                }
                break;
            default:
                return;
        }
        // For example, "like" = "3" posts LabelCount("201", 3), while "0", a negative number or a
        // missing value leaves the count at or below zero and posts nothing.
        if (count > DEFAULT_COUNT) {
            EventBus.getDefault().post(new LabelCount(messageAction, count));
        }
    }
}
