package com.prisanex.background.hd.usercenter;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.testing.WithAdServer;
import com.prisanex.background.hd.usercenter.ui.activity.LuckyCoinsActivity;
import com.talvirio.sdk.Noxmobi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.data.CoinManager;
import app.ui.dialog.RewardDialog;
import backend.BackendServer;

/** After the daily sign-in, a rewarded video watched to its end adds its coins. */
@RunWith(RobolectricTestRunner.class)
// As AdsJobTest: a package that holds no class, for a sandbox (and an ad SDK start) of its own.
@Config(instrumentedPackages = "luckycoinsad.sandbox")
public class LuckyCoinsAdTest extends WithAdServer {

    @Test
    public void rewardedVideoAfterSignInAddsItsCoins() throws Exception {
        String openId = UserSession.signIn();
        LuckyCoinsActivity page = Robolectric.buildActivity(LuckyCoinsActivity.class).setup().get();
        assertTrue(waitFor(() -> page.tvSignInButton.isEnabled()
                && Noxmobi.getInstance().hasAvailableAdSource("YOUR_REWARDED_PLACEMENT_ID")));
        page.tvSignInButton.performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog));
        int signedIn = BackendServer.get().user(openId).get("coins").getAsInt();
        int expected = signedIn + 10 * BackendServer.get().user(openId).get("signInDays").getAsInt();
        // the watch-ad box stays checked; the video plays to its end and closes
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(waitFor(() -> page.tvLuckyCoinsCount.getText().toString().equals(String.valueOf(expected))));
        assertEquals(expected, BackendServer.get().user(openId).get("coins").getAsInt());
        assertTrue(waitFor(() -> CoinManager.getInstance().getCoins() == expected));
    }
}
