/*
 * Callback that BillingManager.handlePurchase passes to consumeAsync for purchases of type inapp.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public class ConsumeListener implements ConsumeResponseListener {
    public ConsumeListener(BillingManager billingManager) {
    }

    @Override
    public void onConsumeResponse(BillingResult billingClient, String purchaseToken) {
    }
}
