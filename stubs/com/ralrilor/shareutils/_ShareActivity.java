// Stand-in for the share SDK's host screen (com.ralrilor.shareutils, not served): a screen without
// a view that runs the request HashUtils holds, hands results back to its handler and closes when
// the share returns.
package com.ralrilor.shareutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import permission.overlay.HashUtils;

public class _ShareActivity extends Activity {
    public static int activityType;
    private boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityType = getIntent().getIntExtra("share_activity_type", 0);
        HashUtils.startRequest(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (started) {
            finish();
        }
        started = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (HashUtils.requestHandler != null) {
            HashUtils.requestHandler.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HashUtils.reset();
    }
}
