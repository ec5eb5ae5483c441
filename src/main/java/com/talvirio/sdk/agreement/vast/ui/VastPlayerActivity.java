package com.talvirio.sdk.agreement.vast.ui;

import android.app.Activity;
import android.os.Bundle;

import com.talvirio.sdk.agreement.AgreementManager;
import com.talvirio.sdk.agreement.vast.VastEntity;
import com.talvirio.sdk.agreement.vast.VastPlayerController;

/** Full-screen player of a VAST ad, found by the creative id the intent carries. */
public class VastPlayerActivity extends Activity {
    private VastPlayerController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VastEntity entity = AgreementManager.getInstance().getVastEntity(getIntent().getStringExtra("createId"));
        if (entity == null) {
            finish();
            return;
        }
        controller = new VastPlayerController();
        setContentView(controller.fillVast(this, entity));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null) controller.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null) controller.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) controller.release();
        AgreementManager.getInstance().release(getIntent().getStringExtra("createId"));
    }
}
