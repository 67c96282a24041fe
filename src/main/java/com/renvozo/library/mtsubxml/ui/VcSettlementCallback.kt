/*
 * Handles the result of a transfer id request. On success it builds a pay order for this single
 * product in its quantity, using the app id and trace id from the owner's config and the returned
 * transfer id. It then sends a VC settlement request whose result goes to VipSubPurchaseCallback2.
 * On failure it closes the loading dialog and shows a fixed purchase failure toast.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import app.subscription2.getName
import billing.model.ErrorData2
import billing.model.PayOrderReqData
import billing.model.ProductListData
import billing.model.TransferIdData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.widget.ToastUtils

internal class VcSettlementCallback(
    private val product: ProductListData.ListData,
    private val owner: VipSubDialogFragment,
) : MTSub.ApiCallback<Any?> {

    override fun isHandled(): Boolean = false

    override fun onCallback(data: Any?) {
        // The cast throws ClassCastException if data is null or of another type.
        val trdData = data as TransferIdData
        val listArray = ArrayList<PayOrderReqData.ProductInfos>().apply {
            add(PayOrderReqData.ProductInfos(product.getName(), product.quantity))
        }
        val param = PayOrderReqData(
            owner.config.appId,
            arrayOf(product.productId),
            owner.config.pointArgs.traceId,
            listArray,
            trdData.transferId
        )
        MTSub.getVCSettlementRequest(
            param,
            VipSubPurchaseCallback2(owner)
        )
    }

    override fun onFailed2(error: ErrorData2) {
        // 关闭支付进度弹框
        val fragment = owner.activity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
        if (fragment is VipSubLoadingDialog) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            fragment.dismissAllowingStateLoss()
        } else {
            val currentInstance = VipSubLoadingDialog.currentInstance
            if (currentInstance != null) {
                Logger2.log("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                currentInstance.dismissAllowingStateLoss()
            } else {
                Logger2.log("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
            }
        }

        // The toast text is fixed, so the error's details are not shown to the user.
        ToastUtils.showToast("购买失败")
    }
}
