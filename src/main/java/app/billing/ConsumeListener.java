package app.billing;

import e.c.a.a.g_2;
import e.c.a.a.i_2;

/**
 * Consume results are ignored, so failures never reach the listener.
 */
public class ConsumeListener implements i_2 {
    public ConsumeListener(BillingManager billingManager) {
    }

    public void c(g_2 billingClient, String purchaseToken) {
    }
}
