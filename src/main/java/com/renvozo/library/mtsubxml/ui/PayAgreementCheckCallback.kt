/*
 * Continuation for the login step of checkProductPaymentSubmit. A false argument ends the flow by
 * handing the caller a null id. A true argument goes straight to requestPayment, unless the shared
 * flag shows the user was not logged in before the prompt; then the window refreshes first. The
 * flag is the BooleanRef that the fragment fills before it calls loginIfNeeded.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import kotlin.jvm.internal.Ref
import billing.model.ProductListData

class PayAgreementCheckCallback(
    private val isAgreedRef: Ref.BooleanRef,
    private val fragment: VipSubMdDialogFragment,
    private val product: ProductListData.ListData,
    private val payPlatform: OwnPayPlatform?,
    private val activity: FragmentActivity?,
    private val callback: (String?) -> Unit
) : Function1<Boolean, Unit> {
    override fun invoke(shouldContinue: Boolean) {
        if (shouldContinue) {
            // After a fresh login the window reloads the balance and product list. It posts a
            // notice task to run one second later, and resumes the payment through the
            // PaymentInvokeFunction given to loadProductList.
            if (!isAgreedRef.element) {
                val paymentContinuation = PaymentInvokeFunction(fragment, product, activity, payPlatform, callback)
                fragment.windowCallback?.onProductChanged(product)
                fragment.h5Script?.onFail()
                fragment.binding.contentScrollView.postDelayed(NoticeDialogTask(fragment), 1000L)
                fragment.presenter?.refreshVirtualCurrencyBalance(true, payPlatform)
                fragment.presenter?.loadProductList(paymentContinuation)
                return
            }
            fragment.requestPayment(product, activity, payPlatform, callback, false)
        } else {
            callback(null)
        }
    }
}
