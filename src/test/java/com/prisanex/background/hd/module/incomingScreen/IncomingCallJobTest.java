package com.prisanex.background.hd.module.incomingScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import com.prisanex.background.hd.module.incomingScreen.receiver.CallReceiver;
import com.prisanex.background.hd.module.incomingScreen.service.AnswerCallSplashService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.storage.prefs.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallJobTest {

    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100");
    }

    @Test
    public void aRingingCallStartsTheSplashServiceWithTheCallersNumber() {
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putValue("keyOpenIncomingSplash", true, true);
        new CallReceiver().onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AnswerCallSplashService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("action", 0));
        assertEquals("5550100", started.getStringExtra("number").replaceAll("\\D", ""));
    }

    @Test
    public void withTheSplashSwitchedOffARingingCallStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putValue("keyOpenIncomingSplash", false, true);
        new CallReceiver().onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
