/*
 * Ignores the billing result and always reports code 25 with a fixed message to its
 * BillingCallback.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.renvozo.iab.googlepay.internal.util.BillingCallback;

public final class BillingReportingListener implements BillingResultListener {

    public final BillingCallback logger;

    public BillingReportingListener(BillingCallback logger) {
        this.logger = logger;
    }

    @Override
    public void onBillingResult(BillingResult result) {
        // This runs on the calling thread, not through MainThreadExecutor.
        logger.onError(
                25,
                ""
        );
    }
}
