package com.prisanex.background.hd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.data.bean.UserInfo;
import app.startup.AppConfig;
import e.a0.a.a.k.model.LabelCount;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    public final List<LabelCount> counts = new ArrayList<>();

    @Subscribe
    public void onCount(LabelCount count) {
        counts.add(count);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppConfig.userInfo = null;
    }

    private static RemoteMessage push(String action, String key, String value) {
        return new RemoteMessage.Builder("app@fcm").addData("messageAction", action).addData(key, value).build();
    }

    @Test
    public void aLikePushForASignedInUserBecomesItsUnreadCount() {
        EventBus.getDefault().register(this);
        UserInfo user = new UserInfo();
        user.userId = "u1";
        user.token = "token";
        AppConfig.userInfo = user;
        new RemoteMessagingService().onMessageReceived(push("201", "like", "3"));
        new RemoteMessagingService().onMessageReceived(push("999", "like", "3"));
        assertEquals(1, counts.size());
        assertEquals("201", counts.get(0).action);
        assertEquals(3, counts.get(0).count);
    }

    @Test
    public void aSignedOutUserGetsNoCount() {
        EventBus.getDefault().register(this);
        new RemoteMessagingService().onMessageReceived(push("202", "comment", "2"));
        assertTrue(counts.isEmpty());
    }
}
