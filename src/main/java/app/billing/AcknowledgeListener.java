package app.billing;

import e.c.a.a.b_2;
import e.c.a.a.g_2;

/**
 * Acknowledge results are ignored, so failures never reach the listener.
 */
public class AcknowledgeListener implements b_2 {
    public AcknowledgeListener(BillingManager billingManager) {
    }

    public void e(g_2 billingClient) {
    }
}
