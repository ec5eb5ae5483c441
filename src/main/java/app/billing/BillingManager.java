/*
 * Wraps the Play Billing client in a lazily created singleton. connect builds a client, and once
 * setup succeeds it loads details for the listed in-app and subscription SKUs into skuDetailsMap.
 * It then runs queryPurchases for both types, which acknowledges owned purchases and, for inapp,
 * consumes them. The price getters read only that cached map, so they return null or fallbacks
 * until the async detail query has answered. launchPurchase and subscribe start the purchase flow,
 * connecting first if needed, and results or failures reach the single PurchaseListener field;
 * -1000 marks a client that is missing or not ready.
 */
package app.billing;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import app.base.AppContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * manager to other threads.
     */
    public static volatile BillingManager instance;
    public BillingClient billingClient;
    /**
     * Single receiver of failures and purchase results; each call site checks it for null, so with
     * no listener set, failures are dropped without notice.
     */
    public PurchaseListener listener;
    /**
     * Cache keyed by SKU id and filled only from the callback in querySkuDetails; repeat queries
     * overwrite entries and nothing removes them.
     */
    public Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    public static BillingManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two managers.
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns {currency code, amount} for a cached SKU, or null while its details are not loaded;
     * e.g. 990000 micros in USD gives {"USD", "0.99"}.
     */
    public String[] getPriceParts(String sku) {
        SkuDetails skuDetails = getSkuDetails(sku);
        if (skuDetails != null) {
            String[] priceParts = new String[2];
            // Micros to units, two decimals, rounded half up
            BigDecimal price = new BigDecimal(skuDetails.getPriceAmountMicros())
                    .divide(new BigDecimal(1000000), 2, 4);
            priceParts[0] = skuDetails.getPriceCurrencyCode();
            priceParts[1] = price.toPlainString();
            return priceParts;
        } else {
            return null;
        }
    }

    /**
     * Joins currency and amount with no separator, e.g. "USD0.99"; returns null if either part is
     * missing or empty.
     */
    public String getPriceText(String sku) {
        String[] priceParts = getPriceParts(sku);
        if (priceParts == null || TextUtils.isEmpty(priceParts[0]) || TextUtils.isEmpty(priceParts[1])) {
            return null;
        }
        return priceParts[0] + priceParts[1];
    }

    public SkuDetails getSkuDetails(String sku) {
        // A null or empty SKU short-circuits to null before the map lookup.
        if (TextUtils.isEmpty(sku)) {
            return null;
        }
        return this.skuDetailsMap.containsKey(sku) ? this.skuDetailsMap.get(sku) : null;
    }

    /**
     * Divides the cached price by divisor, rounding half up to two places after each division:
     * 4990000 micros with divisor 2 gives 4.99, then 2.495, which rounds to 2.50 and is printed
     * after the currency code. A divisor of 0 throws ArithmeticException.
     */
    public String getLocalizedPrice(String sku, float fallbackPrice, int divisor) {
        SkuDetails skuDetails = getSkuDetails(sku);
        if (skuDetails != null) {
            BigDecimal price = new BigDecimal(skuDetails.getPriceAmountMicros())
                    .divide(new BigDecimal(1000000), 2, 4).divide(new BigDecimal(divisor), 2, 4);
            return skuDetails.getPriceCurrencyCode() + price.toPlainString();
        }
        // Without cached details, the float fallback is used with a fixed dollar sign; new
        // BigDecimal(float) takes the float's exact binary value, so 9.99f (9.98999...) divided by
        // 3 rounds to 3.33.
        BigDecimal price = new BigDecimal(fallbackPrice).divide(new BigDecimal(divisor), 2, 4);
        return new StringBuilder("$").append(price.toPlainString()).toString();
    }

    /**
     * Handles one owned purchase: null or not-yet-purchased ones are ignored, an unacknowledged
     * one is acknowledged, and every inapp purchase is then consumed. Both calls are async with
     * separate listeners. skuType must be non-null, or the equals call throws.
     */
    public void handlePurchase(Purchase purchase, String skuType) {
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                BillingClient client = this.billingClient;
                String action = "acknowledgePurchase";
                // With no ready client, the listener gets -1000 and acknowledgement is skipped,
                // but the consume step below still makes its own readiness check.
                if (client == null || !client.isReady()) {
                    PurchaseListener purchaseListener = this.listener;
                    if (purchaseListener != null) {
                        purchaseListener.onFailCallBack(action, -1000, "connect failed");
                    }
                } else {
                    AcknowledgePurchaseParams.Builder acknowledgeParams = AcknowledgePurchaseParams.newBuilder();
                    String purchaseToken = purchase.getPurchaseToken();
                    if (purchaseToken != null) {
                        acknowledgeParams.setPurchaseToken(purchaseToken);
                        this.billingClient.acknowledgePurchase(acknowledgeParams.build(), new AcknowledgeListener(this));
                    } else {
                        // A null token throws here, before the consume step is reached.
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                }
            }
            // Only the literal type "inapp" is consumed; subscriptions are only acknowledged. An
            // already acknowledged inapp purchase still reaches this step.
            if (skuType.equals("inapp")) {
                BillingClient client = this.billingClient;
                String action = "consumePurchase";
                if (client == null || !client.isReady()) {
                    PurchaseListener purchaseListener2 = this.listener;
                    if (purchaseListener2 != null) {
                        purchaseListener2.onFailCallBack(action, -1000, "connect failed");
                    }
                } else {
                    BillingClient consumeClient = this.billingClient;
                    ConsumeListener consumeListener = new ConsumeListener(this);
                    String purchaseToken = purchase.getPurchaseToken();
                    if (purchaseToken != null) {
                        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                        consumeClient.consumeAsync(consumeParams, consumeListener);
                        return;
                    }
                    throw new IllegalArgumentException("Purchase token must be set");
                }
            }
        }
    }

    /**
     * The task is built first so that the same instance can either run now or be deferred to
     * ConnectionCallback.
     */
    public void launchPurchase(Activity activity, String skuType, String sku) {
        LaunchPurchaseTask launchPurchaseTask = new LaunchPurchaseTask(this, sku, skuType, activity);
        // When not ready, a new client replaces any existing one, and the listener is told -1004
        // with skuType+sku (e.g. "subs" followed by the SKU) right away; the purchase itself runs
        // later, and only if setup returns code 0.
        if (this.billingClient == null || !this.billingClient.isReady()) {
            Application application = AppContext.getApplication();
            if (application == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            this.billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();
            // The purchase is retried once the connection is set up
            if (!this.billingClient.isReady()) {
                this.billingClient.startConnection(new ConnectionCallback(this, launchPurchaseTask));
            }
            notifyFail(this, "purchase", -1004, skuType + sku);
            return;
        }
        // With a ready client, the flow is launched synchronously on the caller's thread.
        launchPurchaseTask.run();
    }

    /**
     * Checks subscription support before delegating to launchPurchase with type "subs"; i acts as
     * a flag that is set only when the client is ready and the feature check returns 0.
     */
    public void subscribe(Activity activity, String sku) {
        BillingClient client = this.billingClient;
        int i = 0;
        if (client == null || !client.isReady()) {
            PurchaseListener purchaseListener = this.listener;
            if (purchaseListener != null) {
                purchaseListener.onFailCallBack("areSubscriptionsSupported", -1000, "connect failed");
            }
        } else if (this.billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == 0) {
            i = 1;
        }
        // A missing or unready client yields two failure callbacks, -1000 and then -1001.
        if (i != 0) {
            launchPurchase(activity, "subs", sku);
            return;
        }
        PurchaseListener purchaseListener2 = this.listener;
        if (purchaseListener2 != null) {
            purchaseListener2.onFailCallBack("purchaseSubs", -1001, "Subscription is not supported");
        }
    }

    /**
     * Requests details for the given SKUs and caches each returned entry when the code is 0; a
     * null or empty list sends no request. The map fills later, not by return. Expects
     * billingClient to be non-null, as it is inside connect's setup callback.
     */
    public final void querySkuDetails(String skuType, List<String> list) {
        if (list != null && !list.isEmpty()) {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            ArrayList<String> skuList = new ArrayList<>(list);
            params.setType(skuType);
            params.setSkusList(skuList);
            this.billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
                if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        this.skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                    }
                }
            });
        }
    }

    /**
     * Reads cached purchases for one type synchronously and passes each to handlePurchase with
     * that type; a non-zero code goes to the listener with the library's debug message.
     */
    public void queryPurchases(String skuType) {
        BillingClient client = this.billingClient;
        String action = "queryPurchase";
        if (client == null || !client.isReady()) {
            PurchaseListener purchaseListener = this.listener;
            if (purchaseListener != null) {
                purchaseListener.onFailCallBack(action, -1000, "connect failed");
                return;
            }
            return;
        }
        Purchase.PurchasesResult purchasesResult = this.billingClient.queryPurchases(skuType);
        int i = purchasesResult.getResponseCode();
        if (i != 0) {
            String debugMessage = purchasesResult.getBillingResult().getDebugMessage();
            PurchaseListener purchaseListener2 = this.listener;
            if (purchaseListener2 != null) {
                purchaseListener2.onFailCallBack(action, i, debugMessage);
                return;
            }
            return;
        }
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        if (purchases != null) {
            for (Purchase handlePurchase : purchases) {
                handlePurchase(handlePurchase, skuType);
            }
        }
    }

    /**
     * Builds a fresh client on every call, replacing any previous one, and returns this for
     * chaining; AppContext must already hold the Application, or this throws.
     */
    public BillingManager connect() {
        Application application = AppContext.getApplication();
        if (application == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        this.billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();
        if (!this.billingClient.isReady()) {
            this.billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == 0) {
                        // A reconnect with a non-empty cache skips the detail query but still
                        // rechecks purchases.
                        if (skuDetailsMap.isEmpty()) {
                            querySkuDetails("inapp", Arrays.asList(inAppSkus));
                            querySkuDetails("subs", Arrays.asList(subsSkus));
                        }
                        // Runs right after the async detail requests are sent; handlePurchase does
                        // not read the cache, so it does not wait for them.
                        queryPurchases("inapp");
                        queryPurchases("subs");
                        return;
                    }
                    // On setup failure, the library's own response code is passed through.
                    notifyFail(BillingManager.this, "startConnection failed", responseCode, billingResult.getDebugMessage());
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Disconnection is reported as -1000; no reconnect is attempted here.
                    notifyFail(BillingManager.this, "startConnection error", -1000, "error");
                }
            });
        }
        return this;
    }

    /** Results of a purchase flow go to the listener, which checks the code itself. */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (listener != null) {
            listener.onPurchaseSuccess(billingResult.getResponseCode(), purchases);
        }
    }

    /**
     * Static so that inner callbacks and ConnectionCallback can report through a given manager;
     * does nothing when no listener is set.
     */
    public static void notifyFail(BillingManager billingManager, String action, int i, String message) {
        PurchaseListener purchaseListener = billingManager.listener;
        if (purchaseListener != null) {
            purchaseListener.onFailCallBack(action, i, message);
        }
    }

    // Sku商品 => 谷歌后台维护的商品
    public String[] inAppSkus = {"noxluckywallpaper_99.99", "noxlucky_exclusive_month"};
    public String[] subsSkus = {"noxwallpaper_ulimate_month_2003", "noxlucky_premium_qt_2008",
            "noxwallpaper_ulimate_year_2003_discount", "noxwallpaper_ulimate_year_2003"};

}
