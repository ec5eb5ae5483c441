package com.ralrilor.app.permissionlib.guide.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The screen without content that the permission guide comes back to between settings pages.
 * ActivityLifecycleWatcher drives the guide from its lifecycle; with KEY_FINISH_SELF it closes.
 */
public class PermissionHelperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishIfAsked(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        finishIfAsked(intent);
    }

    private void finishIfAsked(Intent intent) {
        if (intent != null && intent.getBooleanExtra("KEY_FINISH_SELF", false)) {
            finish();
        }
    }
}
