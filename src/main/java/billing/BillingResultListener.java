/*
 * Single-method callback that receives a BillingResult. It is implemented by all of the listeners
 * in this package.
 */
package billing;

import com.android.billingclient.api.BillingResult;

public interface BillingResultListener {

    void onBillingResult(BillingResult result);
}
