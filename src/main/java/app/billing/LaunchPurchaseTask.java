/*
 * Runs one purchase flow for a SKU, either directly from BillingManager.launchPurchase or after
 * ConnectionCallback sees setup succeed. It reads the SKU's cached details. For a logged-in user
 * buying a subscription, it also takes the previous SKU and token from AppConfig.userInfo so that
 * the new plan replaces the old one. It then builds the flow parameters and launches them on the
 * manager's current client.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.blankj.utilcode.util.ToastUtils;

import app.startup.AppConfig;
import app.ui.util.AppUtils;

import java.util.ArrayList;

public final class LaunchPurchaseTask implements Runnable {
    public final BillingManager manager;
    public final String sku;
    public final String skuType;
    public final Activity activity;

    @Override
    public final void run() {
        String oldSkuPurchaseToken;
        int replaceSkusProrationMode;
        String oldSku;
        BillingManager billingManager = this.manager;
        String sku = this.sku;
        String skuType = this.skuType;
        Activity activity = this.activity;
        SkuDetails skuDetails = billingManager.getSkuDetails(sku);
        String purchaseToken = "";
        // A logged-in user buying a subscription replaces the SKU stored in the user info
        if (!"subs".equals(skuType) || !AppUtils.isLoggedIn()) {
            oldSku = null;
            oldSkuPurchaseToken = null;
            replaceSkusProrationMode = 0;
        } else {
            oldSkuPurchaseToken = AppConfig.userInfo.purchaseToken;
            oldSku = AppConfig.userInfo.sku;
            if (TextUtils.isEmpty(oldSku)) {
                oldSku = null;
                oldSkuPurchaseToken = null;
                replaceSkusProrationMode = 0;
            } else {
                // With an old SKU but a null token, the token stays "", so the replace step below
                // is skipped; with a real token, mode 3 is paired with it.
                if (oldSkuPurchaseToken != null) {
                    purchaseToken = oldSkuPurchaseToken;
                }
                replaceSkusProrationMode = 3;
                oldSkuPurchaseToken = purchaseToken;
            }
        }
        // When the details are not cached yet (e.g. the detail query has not answered), a toast is
        // shown and nothing is launched.
        if (skuDetails == null) {
            ToastUtils.showLong(2131821198);
            return;
        }
        // A one-element list; the type and zzc checks after it apply only when more than one entry
        // is present.
        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
        skuDetailsList.add(skuDetails);
        if (skuDetailsList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        int size = skuDetailsList.size();
        for (int index = 0; index < size; index++) {
            if (skuDetailsList.get(index) == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        if (skuDetailsList.size() > 1) {
            SkuDetails firstSkuDetails = skuDetailsList.get(0);
            String type = firstSkuDetails.getType();
            int typeCheckSize = skuDetailsList.size();
            for (int index = 0; index < typeCheckSize; index++) {
                SkuDetails otherSkuDetails = skuDetailsList.get(index);
                if (!type.equals("play_pass_subs") && !otherSkuDetails.getType().equals("play_pass_subs") && !type.equals(otherSkuDetails.getType())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String packageName = firstSkuDetails.zzc();
            int packageCheckSize = skuDetailsList.size();
            for (int index = 0; index < packageCheckSize; index++) {
                SkuDetails otherSkuDetails = skuDetailsList.get(index);
                if (!type.equals("play_pass_subs") && !otherSkuDetails.getType().equals("play_pass_subs")
                        && !packageName.equals(otherSkuDetails.zzc())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }
        // Only the first entry is passed to the flow.
        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0));
        // Replacement parameters are attached only when both an old SKU and a non-empty token
        // exist; e.g. old token "abc" gives setOldSkuPurchaseToken("abc") with mode 3.
        if (oldSku != null && !TextUtils.isEmpty(oldSkuPurchaseToken)) {
            flowParams.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldSkuPurchaseToken(oldSkuPurchaseToken).setReplaceSkusProrationMode(replaceSkusProrationMode).build());
        }
        // The outcome arrives in BillingManager.onPurchasesUpdated, not here; both callers have
        // set billingClient before this runs.
        billingManager.billingClient.launchBillingFlow(activity, flowParams.build());
    }

    /**
     * Captures all inputs at construction so that the task can run later unchanged.
     */
    public LaunchPurchaseTask(BillingManager manager, String sku, String skuType, Activity activity) {
        this.manager = manager;
        this.sku = sku;
        this.skuType = skuType;
        this.activity = activity;
    }
}
