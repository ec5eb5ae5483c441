package com.talvirio.sdk.ads.openads;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen an app-open ad is shown from: it asks the helper to show the ad and closes itself
 * once the app's screen is back.
 */
public class AppOpenAdsBridgeActivity extends Activity {
    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppOpenAdsManagerHelper.getInstance().showAppOpenAdsInner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back here after the ad was shown: the bridge has done its work.
        if (shown) {
            finish();
        }
        shown = true;
    }
}
