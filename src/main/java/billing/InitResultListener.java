/*
 * Handles an initialization billing result by scheduling a retry on the service and then reporting
 * code 25 with success false. The message depends on whether the client or the result is missing.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.renvozo.library.mtsub.core.api.MtSubApiHelperKt;

public final class InitResultListener implements BillingResultListener {
    public final GooglePlayBilling service;

    public InitResultListener(GooglePlayBilling service) {
        this.service = service;
    }

    @Override
    public void onBillingResult(BillingResult result) {
        GooglePlayBilling service = this.service;
        // This is called before any check, so the retry is scheduled on every path, including the
        // early returns.
        service.scheduleRetry(true);

        // A null client is checked before the result, so it wins when both are null.
        if (service.billingClient == null) {
            service.notifyInitResult(
                    25, "billingClient is null when init", false
            );
            return;
        }
        if (result == null) {
            service.notifyInitResult(
                    25, "Billing service connected failed when init", false
            );
            return;
        }
        // The message embeds the mapped response code and the debug message, giving for example
        // "BillingResult{responseCode: 7, debugMessage: x,when init".
        service.notifyInitResult(
                25, "BillingResult{"
                        + "responseCode: " + MtSubApiHelperKt.billingResponseToErrorCode(result)
                        + ", debugMessage: " + result.getDebugMessage()
                        + ",when init",
                false
        );
    }
}
