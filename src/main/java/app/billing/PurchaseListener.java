/*
 * Receives billing failures as action, code and message, and purchase-flow results.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {
    void onFailCallBack(String action, int i, String message);

    void onPurchaseSuccess(int i, List<Purchase> list);
}
