/*
 * Bridges a connection attempt to a deferred action: on setup code 0 it runs the stored Runnable,
 * otherwise it reports the code through BillingManager.notifyFail.
 */
package app.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class ConnectionCallback implements BillingClientStateListener {
    public final Runnable callback;
    public final BillingManager manager;

    public ConnectionCallback(BillingManager billingManager, Runnable runnable) {
        this.manager = billingManager;
        this.callback = runnable;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingClient) {
        int responseCode = billingClient.getResponseCode();
        if (responseCode == 0) {
            Runnable runnable = this.callback;
            // A null Runnable makes success a no-op.
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        BillingManager billingManager = this.manager;
        BillingManager.notifyFail(billingManager, "startConnection failed", responseCode, billingClient.getDebugMessage());
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Disconnection reports -1000 and does not rerun the Runnable, so a deferred purchase does
        // not happen unless it is launched again.
        BillingManager billingManager = this.manager;
        BillingManager.notifyFail(billingManager, "startConnection error", -1000, "error");
    }
}
