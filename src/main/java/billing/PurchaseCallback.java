/*
 * Callback that receives a purchase outcome together with its response code, message and
 * BillingParams.
 */
package billing;

import com.android.billingclient.api.Purchase;

import billing2.BillingParams;

public interface PurchaseCallback {

    void onPurchaseResult(Purchase purchase, int finalResponseCode, String msg,
            BillingParams params);
}
