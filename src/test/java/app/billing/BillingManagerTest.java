package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A subscription or purchase attempt ends unpaid (no Play billing service answers). */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private final List<String> failures = new ArrayList<>();
    private final List<Integer> purchases = new ArrayList<>();
    private BillingManager manager;

    @Before
    public void setUp() {
        manager = new BillingManager();
        manager.listener = new PurchaseListener() {
            @Override
            public void onFailCallBack(String action, int code, String message) {
                failures.add(action + ":" + code);
            }

            @Override
            public void onPurchaseSuccess(int code, List<Purchase> list) {
                purchases.add(code);
            }
        };
    }

    @Test
    public void subscribeAndPurchaseEndUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.connect();
        shadowOf(Looper.getMainLooper()).idle();
        manager.subscribe(activity, "noxwallpaper_ulimate_year_2003");
        manager.launchPurchase(activity, "inapp", "noxlucky_exclusive_month");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failures.toString(), failures.contains("areSubscriptionsSupported:-1000"));
        assertTrue(failures.contains("purchaseSubs:-1001"));
        assertTrue(failures.contains("purchase:-1004"));
        assertTrue(failures.contains("startConnection failed:3"));
        assertTrue(purchases.isEmpty());
        assertNull(manager.getSkuDetails("noxwallpaper_ulimate_year_2003"));
    }

    @Test
    public void pricesWithoutDetailsFallBack() {
        assertNull(manager.getPriceParts("noxwallpaper_ulimate_month_2003"));
        assertNull(manager.getPriceText("noxwallpaper_ulimate_month_2003"));
        assertEquals("$3.99", manager.getLocalizedPrice("noxwallpaper_ulimate_year_2003", 47.88f, 12));
    }

    @Test
    public void unacknowledgedPurchaseWithoutClientIsReported() throws Exception {
        Purchase purchase = new Purchase("{\"purchaseState\":1,\"acknowledged\":false,\"purchaseToken\":\"t1\","
                + "\"productId\":\"noxlucky_exclusive_month\"}", "sig");
        manager.handlePurchase(purchase, "inapp");
        assertEquals(List.of("acknowledgePurchase:-1000", "consumePurchase:-1000"), failures);
        failures.clear();
        manager.handlePurchase(new Purchase("{\"purchaseState\":4,\"acknowledged\":false}", "sig"), "inapp");
        assertFalse(failures.contains("acknowledgePurchase:-1000"));
    }
}
