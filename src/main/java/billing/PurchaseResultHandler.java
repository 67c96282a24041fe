/*
 * Posts purchase outcomes to the default EventBus as MtLaunchBillingResultEvent objects.
 * Successful results carry the purchase's original JSON and the fixed id 4. Failures carry a
 * caller-given id and can have their code remapped.
 */
package billing;

import com.android.billingclient.api.Purchase;
import com.renvozo.iab.googlepay.event.MtLaunchBillingResultEvent;
import org.greenrobot.eventbus.EventBus;

import billing2.BillingParams;


public final class PurchaseResultHandler implements PurchaseCallback {

    @Override
    public void onPurchaseResult(Purchase purchase, int finalResponseCode, String msg,
            BillingParams params) {
        // The initial value is kept when the purchase or its original JSON is null.
        String json = "";
        if (purchase != null) {
            String originalJson =
                    purchase.getOriginalJson();
            if (originalJson != null) {
                json = originalJson;
            }
        }


        EventBus.getDefault().post(new MtLaunchBillingResultEvent(
                4,
                finalResponseCode,
                params,
                json,
                msg
        ));
    }

    /**
     * Posts a failure event with no purchase JSON, after applying one code remapping.
     */
    public final void postFailureEvent(String msg, int code, int id, BillingParams params) {
        // A decline message containing "Payment declined due to insufficient funds" with code 5 is
        // posted as code 4. The same message with code 3 stays 3, and a null message is never
        // remapped.
        if (msg != null && msg.contains("Payment declined due to insufficient funds")
                && code == 5) {
            code = 4;
        }
        EventBus.getDefault().post(new MtLaunchBillingResultEvent(
                id,
                code,
                params,
                "",
                msg
        ));
    }
}
