/*
 * Receives the bind id produced by the payment check and, when the id is present, sets the pay
 * platform and starts the payment on the VipSubDialogFragment. Before that it records exception
 * event 6/0 with the gid and the login state. An absent or empty id also records 6/1 and ends the
 * flow, and requestPayment is not called.
 */
package com.renvozo.library.mtsubxml.ui

import app.account2.SessionHolder as AccountProviderHolder
import app.account2.AccountUtils
import app.account2.MTAccountProvider as DefaultAccountProvider
import app.analytics.Logger2
import app.analytics.SubStatistics
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import billing.model.ProductListData

class PaymentSubmitCallback2(
    private val product: ProductListData.ListData,
    private val payPlatform: OwnPayPlatform,
    private val presenter: VipSubDialogFragment,
    private val showLoading: Boolean
) : Function1<String?, Unit> {

    override fun invoke(verifyBindId: String?) {
        Logger2.log("VipSubDialogFragment", "onProductPaymentSubmitClick,bindId(${verifyBindId})")
        val eventParam = hashMapOf<String, String>(
            "uid" to AccountUtils.getGid()
        )
        // Installs a default account provider when none is set, so the !! read of the login state
        // below does not throw.
        if (AccountProviderHolder.session == null) {
            AccountProviderHolder.session = DefaultAccountProvider()
        }
        eventParam["is_login"] = AccountProviderHolder.session!!.isLogin().toString()
        SubStatistics.trackException("6", "0", eventParam)
        // 没有获取到BindId
        if (verifyBindId.isNullOrEmpty()) {
            SubStatistics.trackException("6", "1", eventParam)
            return
        }
        presenter.applyPayPlatform(payPlatform, 5)
        // A product parked on the fragment takes priority over the one captured here. It is
        // cleared before paying, so each parked product is used for at most one payment.
        val pendingProduct = presenter.pendingProduct ?: product
        presenter.pendingProduct = null
        presenter.requestPayment(pendingProduct, payPlatform, verifyBindId, showLoading)
    }
}
