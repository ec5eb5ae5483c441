/*
 * Callback that BillingManager.handlePurchase passes to acknowledgePurchase, built with the
 * manager that issued the request.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    public AcknowledgeListener(BillingManager billingManager) {
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingClient) {
    }
}
