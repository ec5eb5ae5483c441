package com.prisanex.background.hd.usercenter;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Purchase;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.usercenter.ui.activity.UpgradeSubscriptionActivity;
import com.prisanex.background.hd.usercenter.ui.fragment.PremiumVipFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingManager;
import app.billing.PurchaseListener;
import app.wallpaper.util2.WallpaperUtils;
import backend.BackendServer;

/** A subscription from the mine tab ends unpaid (no Play billing service answers); premium stays locked. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /** Before the app's clients are built, so that they talk to the stand-in. */
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Test
    public void subscribingEndsUnpaid() throws Exception {
        UserSession.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(MainActivity.TAB_MINE);
        waitFor(() -> main.tabFragments[MainActivity.TAB_MINE].getView() != null);
        main.tabFragments[MainActivity.TAB_MINE].getView().findViewById(2131297093).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UpgradeSubscriptionActivity page = Robolectric.buildActivity(UpgradeSubscriptionActivity.class, next).setup().get();

        // what billing answers the subscription page, seen on its way there
        List<String> answers = new ArrayList<>();
        PurchaseListener screen = BillingManager.getInstance().listener;
        BillingManager.getInstance().listener = new PurchaseListener() {
            @Override
            public void onFailCallBack(String action, int code, String message) {
                answers.add(action + ":" + code);
                screen.onFailCallBack(action, code, message);
            }

            @Override
            public void onPurchaseSuccess(int code, List<Purchase> list) {
                answers.add("purchase:" + code);
                screen.onPurchaseSuccess(code, list);
            }
        };
        PremiumVipFragment premium = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof PremiumVipFragment) premium = (PremiumVipFragment) f;
        }
        premium.getView().findViewById(R.id.tv_year_upgrade).performClick();
        assertTrue(waitFor(() -> answers.contains("purchaseSubs:-1001")));
        assertFalse(answers.toString(), answers.contains("purchase:0"));
        assertFalse(WallpaperUtils.isVipUserType());
        assertFalse(WallpaperUtils.isPremiumUser());
    }
}
