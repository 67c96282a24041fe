/*
 * Reports purchase dialog events to the web page for MTSubShowPurchaseDialogScript, posting each
 * one as a WebViewResult under the script's handlerCode. Cancel and restore send error codes 403
 * and 400, and fail and refresh send code 0 with a flag. A loaded product result sends the
 * transaction fields as snake_case keys plus the tab the page should open.
 */
package com.renvozo.library.mtsubxml.h5.script

import billing.model.PayResultListener
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult

class PurchaseDialogCallback (
    private val script: MTSubShowPurchaseDialogScript,
    private val model: MTSubShowPurchaseDialogScript.Model
): VipPurchaseListener {

    override fun onCancel() {
        script.postMessageToJs(
            WebViewResult(
                script.handlerCode,
                ProtocolMeta(model, "Pay Cancelled", 403)
            )
        )
    }

    override fun onFail() {
        val params = hashMapOf<String, Any>()
        // As in FunctionDialogCallback, failure is signalled by the loginStateChanged flag rather
        // than by an error code.
        params["loginStateChanged"] = true
        script.postMessageToJs(
            WebViewResult(
                script.handlerCode,
                ProtocolMeta(model, null, 0),
                params
            )
        )
    }

    override fun onRestore() {
        script.postMessageToJs(
            WebViewResult(
                script.handlerCode,
                ProtocolMeta(model, "Pay Failed", 400)
            )
        )
    }

    override fun onRefresh() {
        val params = hashMapOf<String, Any>()
        params["closed"] = true
        script.postMessageToJs(
            WebViewResult(
                script.handlerCode,
                ProtocolMeta(model, null, 0),
                params
            )
        )
    }

    override fun onProductsLoaded(
        progressCheckData: PayResultListener,
        data: ProductListData.ListData,
    ) {
        // Unlike FunctionDialogCallback, the fields go out as a flat map with snake_case keys, so
        // the page reads names such as transaction_id here. transactionId is sent as a string.
        val params = hashMapOf<String, Any>()
        params["transaction_type"] = progressCheckData.transactionType
        params["transaction_id"] = progressCheckData.transactionId.toString()
        params["transaction_status"] = progressCheckData.transactionStatus
        params["delivery_status"] = progressCheckData.deliveryStatus
        params["pay_status"] = progressCheckData.payStatus
        // The tab choice depends only on the meidou rights count. A non-empty count selects tab 2, and
        // an empty one selects tab 1.
        if (data.meidouRights.count.isNotEmpty()) {
            params["tabActiveType"] = 2
        } else {
            params["tabActiveType"] = 1
        }
        script.postMessageToJs(
            WebViewResult(
                script.handlerCode,
                ProtocolMeta(model, null, 0),
                params
            )
        )

    }
}
