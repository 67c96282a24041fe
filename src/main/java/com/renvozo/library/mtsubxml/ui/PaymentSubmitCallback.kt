/*
 * Runs after the phone-binding step of a payment submit and receives the bound number or null. It
 * first reports a "6"/"0" exception event with the user id and login state, creating a default
 * account provider when no session exists. A non-empty number sets the pay state to 1 and submits
 * the payment. An empty or null number reports "6"/"1" instead.
 */
package com.renvozo.library.mtsubxml.ui

import app.account2.AccountUtils
import app.account2.MTAccountProvider as DefaultAccountProvider
import app.account2.SessionHolder
import app.analytics.Logger2 as Logger
import app.analytics.SubStatistics
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import billing.model.ProductListData.ListData

/**
 * 提交支付时的绑定回调：上报绑定结果，绑定成功后继续发起支付。
 */
class PaymentSubmitCallback(
    private val product: ListData,
    private val payPlatform: OwnPayPlatform?,
    private val fragment: VipSubDialogFragment,
    private val useOwnPay: Boolean,
) : Function1<String?, Unit> {

    override fun invoke(bindPhoneNumber: String?) {
        Logger.log("VipSubDialogFragment", "onProductPaymentSubmitClick,bindId($bindPhoneNumber)")
        val traceMap = HashMap<String, String>().apply {
            this["uid"] = AccountUtils.getGid()
            if (SessionHolder.session == null) {
                SessionHolder.session = DefaultAccountProvider()
            }
            this["is_login"] = SessionHolder.session!!.isLogin().toString()
        }
        SubStatistics.trackException(
            "6",
            "0",
            traceMap,
        )
        if (!bindPhoneNumber.isNullOrEmpty()) {
            fragment.setPayState(payPlatform, 1)
            // A product stored on the fragment takes precedence over the one given here. It is
            // cleared so that it is not submitted twice.
            val pending = fragment.pendingProduct ?: product
            fragment.pendingProduct = null
            fragment.submitPayment(pending, payPlatform, bindPhoneNumber, useOwnPay)
        } else {
            SubStatistics.trackException(
                "6",
                "1",
                traceMap,
            )
        }
    }
}
