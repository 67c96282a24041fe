/*
 * Handles a successful billing service connection by logging it, scheduling a retry and reporting
 * success.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.renvozo.iab.googlepay.internal.util.LogUtils;

public final class ServiceConnectedListener implements BillingResultListener {
    public final GooglePlayBilling service;

    public ServiceConnectedListener(GooglePlayBilling service) {
        this.service = service;
    }

    @Override
    public void onBillingResult(BillingResult result) {
        LogUtils.log("service connected succ.");

        // This is called with true before the result is reported, matching the order used in
        // InitResultListener.
        service.scheduleRetry(true);

        // Code 1 with success true is sent regardless of the content of the BillingResult.
        service.notifyInitResult(1, "", true);
    }
}
