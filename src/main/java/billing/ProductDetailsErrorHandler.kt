package billing

import com.android.billingclient.api.BillingResult
import com.renvozo.iab.googlepay.internal.util.BillingCallback
import com.renvozo.iab.googlepay.internal.util.MainThreadExecutor

/** A product-details query could not reach the billing service: reports error 25 on the main thread. */
class ProductDetailsErrorHandler(val callback: BillingCallback) : BillingResultListener {
    override fun onBillingResult(result: BillingResult?) {
        MainThreadExecutor.execute(Runnable { callback.onError(25, "") })
    }
}
