/*
 * Reports an error to the weakly held GooglePlayBilling for every result it receives. A missing
 * billing client, a null result and a real BillingResult all go to notifyError with code 25 and no
 * params, differing only in the message. When the parent has been collected, it only logs.
 */
package billing

import com.android.billingclient.api.BillingResult
import com.renvozo.iab.googlepay.internal.util.LogUtils
import com.renvozo.library.mtsub.core.api.billingResponseToErrorCode
import java.lang.ref.WeakReference

class CommonLaunchCallback(parent: GooglePlayBilling) : BillingResultListener {

    private val parentRef = WeakReference(parent)

    override fun onBillingResult(billingResult: BillingResult?) {
        val parent = parentRef.get()
        if (parent == null) {
            LogUtils.e("CommonLaunchBilling unknown call at parent is null!")
            return
        }
        if (parent.billingClient == null) {
            parent.notifyError("billingClient is null", 25, null)
            return
        }
        if (billingResult == null) {
            parent.notifyError("Billing service connected failed.", 25, null)
            return
        }
        parent.notifyError(
            "BillingResult{" +
                    "responseCode: " + billingResponseToErrorCode(billingResult) +
                    ", debugMessage: " + billingResult.debugMessage, 25, null
        )
    }
}
