/*
 * Runs when a payment submit is clicked, with an optional bind id. It logs, reports the login
 * state and stops when a missing bind id is not allowed; otherwise it refreshes the fragment's
 * presenter and opens its confirm dialog for the chosen product. It is used as a (String?) -> Unit
 * callback.
 */
package com.renvozo.library.mtsubxml.ui

import app.account2.AccountUtils
import app.account2.MTAccountProvider as DefaultAccountProvider
import app.account2.MTAccountProvider
import app.account2.SessionHolder
import app.analytics.SubStatistics as CodeStatManage
import app.analytics.Logger2
import billing.model.ProductListData
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import appcontext.AppContextHolder
import java.util.HashMap

/**
 * 产品支付提交事件分发器。
 */
class ProductPaymentSubmitHandler(
    /** 兜底商品（fragment 内没有已选商品时使用） */
    val fallbackProduct: ProductListData.ListData,
    /** 当前支付平台 */
    val payPlatform: OwnPayPlatform?,
    /** 回调绑定的宿主 fragment */
    val fragment: VipSubMdDialogFragment,
    /** 透传给确认弹窗的开关 */
    val autoSelect: Boolean
) : Function1<String?, Unit> {

    override fun invoke(bindId: String?) {
        Logger2.log(
            "VipSubDialogFragment",
            "onProductPaymentSubmitClick,bindId($bindId)"
        )
        val loginStatusMap = HashMap<String, String>()
        loginStatusMap["uid"] = AccountUtils.getGid()
        // Installs a default provider in the shared SessionHolder when none is set, so the !!
        // below holds and later callers see the same provider.
        if (SessionHolder.provider == null) {
            SessionHolder.provider = DefaultAccountProvider()
        }
        val accountProvider = SessionHolder.provider!!
        loginStatusMap["is_login"] = accountProvider.isLogin().toString()
        // Code "0" is sent on every click; code "1" is sent only when the gate below blocks the
        // submit.
        CodeStatManage.trackException("6", "0", loginStatusMap)
        // 没有 bindId 时，只有允许无绑定支付、未强制绑定且不是 DUKPAY 才继续
        if (bindId.isNullOrEmpty()) {
            val allowWithoutBindId = AppContextHolder.allowWithoutBindId
            val requireBindId = AppContextHolder.requireBindId
            // For example, allowed, not required and platform ALI go on with an empty bind id,
            // while DUKPAY never goes on without one.
            if (!allowWithoutBindId || requireBindId || payPlatform == OwnPayPlatform.DUKPAY) {
                CodeStatManage.trackException("6", "1", loginStatusMap)
                return
            }
        }
        fragment.refreshPresenter(payPlatform, 1)
        val selected = fragment.selectedProduct ?: fallbackProduct
        // Consumes the selection, so the next submit uses fallbackProduct unless a product is
        // picked again.
        fragment.selectedProduct = null
        fragment.showConfirmDialog(selected, payPlatform, bindId.orEmpty(), autoSelect)
    }
}
