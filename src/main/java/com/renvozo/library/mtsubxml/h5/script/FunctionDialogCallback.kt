/*
 * Relays the outcome of a purchase flow back to the web page that asked for it. Every listener
 * method builds a WebViewResult tagged with the script's handlerCode. It wraps the shared model in
 * a ProtocolMeta with a message and a code, and passes the result to script.postMessageToJs. Code
 * 0 with a null message marks a plain result, while 403 and 400 carry a cancel or failure text.
 * Extra data rides along either as a small map or as a ProgressCheckH5Data. The callback holds no
 * state beyond the script and model it was built with.
 */
package com.renvozo.library.mtsubxml.h5.script

import billing.model.PayResultData as OrderRequestBody
import billing.model.PayResultListener
import billing.model.ProductListData
import billing.model.ProgressCheckH5Data
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import appcontext.AppContextHolder

class FunctionDialogCallback(
    val script: MTSubShowFunctionDialogScript,
    val model: MTSubShowFunctionDialogScript.Model,
) : VipPurchaseListener {

    override fun onCancel() {
        script.postMessageToJs(
            WebViewResult(
                script.handlerCode,
                ProtocolMeta(model, "Pay Cancelled", 403)
            )
        )
    }

    override fun onStart() {
        val params = hashMapOf<String, Any>()
        params["closed"] = true
        // The 500 message text is read from a string resource through safe calls, so if
        // AppContextHolder.context is null the chain yields null and toString() turns it into the
        // text "null". The closed flag is sent in the same message.
        script.postMessageToJs(
            WebViewResult(
                script.handlerCode,
                ProtocolMeta(model, AppContextHolder.context?.resources?.getString(
                        R.string.error_sublevel_notfound).toString(), 500),
                params
            )
        )
    }

    override fun onFail() {
        val params = hashMapOf<String, Any>()
        // Failure is not sent as an error code: it goes out as code 0 with loginStateChanged set,
        // and the page reacts to that flag.
        params["loginStateChanged"] = true
        script.postMessageToJs(
            WebViewResult(
                script.handlerCode,
                ProtocolMeta(model, null, 0),
                params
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

    /**
     * The default onRequest runs first. The settlement's transaction id then goes to the page as
     * the bean order id.
     */
    override fun onRequest(requestBody: OrderRequestBody) {
        super.onRequest(requestBody)
        val params = hashMapOf<String, Any>()
        params["bean_order_id"] = requestBody.transactionId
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

    override fun onProductsLoaded(
        progressCheckData: PayResultListener,
        data: ProductListData.ListData,
    ) {
        // The payment progress fields are sent as a typed ProgressCheckH5Data body rather than a
        // map, with transactionId converted to a string.
        script.postMessageToJs(
            WebViewResult(
                script.handlerCode,
                ProtocolMeta(model, null, 0),
                ProgressCheckH5Data(
                    transactionId = progressCheckData.transactionId.toString(),
                    transactionType = progressCheckData.transactionType,
                    transactionStatus =  progressCheckData.transactionStatus,
                    deliveryStatus = progressCheckData.deliveryStatus,
                    payStatus = progressCheckData.payStatus
                )
            )
        )
    }
}
