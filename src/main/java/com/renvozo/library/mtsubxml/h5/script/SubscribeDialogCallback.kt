/*
 * Reports each outcome of the subscribe dialog back to the web page by posting a WebViewResult
 * through the owning script, always tagged with the script's handler code and the request model.
 * Restore and cancel post an error message with codes 400 and 403 and no payload, while the other
 * three outcomes post code 0 with a payload: transaction progress data, a loginStateChanged flag
 * or a closed flag.
 */
package com.renvozo.library.mtsubxml.h5.script

import billing.model.PayResultListener
import billing.model.ProductListData
import billing.model.ProgressCheckH5Data
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult

/**
 * 订阅弹窗回调接口实现
 */
class SubscribeDialogCallback(
    private val script: MTSubShowSubscribeDialogScript,
    private val model: MTSubShowSubscribeDialogScript.Model
) : VipPurchaseListener {

    /**
     * Posts "Pay Failed" with code 400 and no payload.
     */
    override fun onRestore() {
        script.postMessageToJs(
            WebViewResult(
                script.getHandlerCode(),
                ProtocolMeta(model, "Pay Failed", 400)
            )
        )
    }

    override fun onProductsLoaded(
        progressCheckData: PayResultListener,
        data: ProductListData.ListData
    ) {
        // The five transaction fields are copied out of the listener and packed into
        // ProgressCheckH5Data; only the id is converted to a string, the rest pass through
        // unchanged, and the product list data is not sent.
        val transactionId = progressCheckData.transactionId
        val transactionType = progressCheckData.transactionType
        val transactionState = progressCheckData.transactionStatus
        val deliveryState = progressCheckData.deliveryStatus
        val payState = progressCheckData.payStatus
        script.postMessageToJs(
            WebViewResult(
                script.getHandlerCode(),
                ProtocolMeta(model, null, 0),
                ProgressCheckH5Data(
                    transactionId.toString(),
                    transactionType,
                    transactionState,
                    deliveryState,
                    payState
                )
            )
        )
    }

    /**
     * Posts "Pay Cancelled" with code 403 and no payload.
     */
    override fun onCancel() {
        script.postMessageToJs(
            WebViewResult(
                script.getHandlerCode(),
                ProtocolMeta(model, "Pay Cancelled", 403)
            )
        )
    }

    /**
     * Posts code 0 with no message and a one-entry map whose loginStateChanged is true.
     */
    override fun onFail() {
        val result = HashMap<String, Any>(4)
        result["loginStateChanged"] = true
        script.postMessageToJs(
            WebViewResult(
                script.getHandlerCode(),
                ProtocolMeta(model, null, 0),
                result
            )
        )
    }

    /**
     * Posts code 0 with no message and a one-entry map whose closed is true.
     */
    override fun onRefresh() {
        val result = HashMap<String, Any>(4)
        result["closed"] = true
        script.postMessageToJs(
            WebViewResult(
                script.getHandlerCode(),
                ProtocolMeta(model, null, 0),
                result
            )
        )
    }
}
