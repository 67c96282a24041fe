/*
 * Responds to a billing result by logging a failure to start the billing service and then running
 * the stored ConsumeTask.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.renvozo.iab.googlepay.internal.util.LogUtils;

public final class PreConsumeListener implements BillingResultListener {

    public final ConsumeTask consumer;

    public PreConsumeListener(ConsumeTask consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onBillingResult(BillingResult result) {
        // The result is not inspected, so the task runs after every callback.
        LogUtils.e("pre consume start billing service failed");
        consumer.consumePurchase();
    }
}
