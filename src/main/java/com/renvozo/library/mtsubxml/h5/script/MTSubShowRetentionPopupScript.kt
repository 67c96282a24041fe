/*
 * Shows a retention popup that a web page requests through the script bridge, and reports the
 * outcome back to the page. isEnabled parses the page's parameters into Model and builds a window
 * config from scene and appId. It then checks the popup data, answering 400004 when the data
 * cannot be used, and hands the first retained product to RetainPopupManager.
 * RetentionPopupCallback receives the same product, activity, config, model, script and tracking
 * map that startRetentionPay takes. startRetentionPay starts payment and posts a "pay" event.
 * Every answer goes to the page through postMessageToJs under this handler's handlerId.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import app.bigdata.PointArgsUtils
import billing.model.ProductListData
import billing.model.ProductListsData
import com.renvozo.library.mtsubxml.api.VipSubPayApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.RetainPopupManager
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.UnProguard
import app.pricing.SubConfigLoader
import java.util.concurrent.ConcurrentHashMap

/**
 * 展示留存弹窗
 */
class MTSubShowRetentionPopupScript(activity: Activity,
                                    webView: CommonWebView,
                                    url: Uri) : ScriptHandler(activity, webView, url) {

    override fun isBlocking(): Boolean = true

    class Model : UnProguard {
        var businessTraceId = ""
        /**
         * Defaults to the app's own id from AppContextHolder.
         */
        var appId: String = AppContextHolder.appId
        var scene = ""

        // 调用付款接口需要的参数
        var orderBigData = ""
        var orderBusinessData = ""
        var orderMiddlegroundData = ""
        var trackParams = hashMapOf<String, String>()
        var transferData = ""
        var shouldMergeData = true
        /**
         * Popup contents; when this is null, isEnabled answers 400004.
         */
        var retainPopup: ProductListsData.RetainPopup? = null
        /**
         * Copied into the popup's checkbox state before it is shown, so the protocol box opens in
         * the state the page reported.
         */
        var protocolChecked = false
    }

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<UnProguard>(Model::class.java) {
            override fun onModelParsed(model: UnProguard) {
                model as Model
                // A missing config and a missing popup both answer 400004 with the same message,
                // so the page cannot tell the two cases apart.
                val config = SubConfigLoader.buildWindowConfig(model.scene, model.appId) ?: run {
                    postMessageToJs(WebViewResult(handlerId, ProtocolMeta(model, "config or data is null", 400004)))
                    return
                }
                if (model.retainPopup == null) {
                    postMessageToJs(WebViewResult(handlerId, ProtocolMeta(model, "config or data is null", 400004)))
                    return
                }
                val retainPopupData = model.retainPopup!!
                // A popup is refused when it has a blank code, has popupBizType 2, or lists no
                // products. Each of these cases answers 400004 "unsupported retention popup".
                if (retainPopupData.retainPopupCode.isBlank() || retainPopupData.popupBizType == 2 || retainPopupData.retainProductList.isEmpty()) {
                    postMessageToJs(WebViewResult(handlerId, ProtocolMeta(model, "unsupported retention popup", 400004)))
                    return
                }
                //h5传递过来的 赋值
                val productListData = retainPopupData.retainProductList.first()
                // Only the first product is offered and paid for, and it goes to payment with
                // isRetain set to 1.
                productListData.isRetain = 1
                retainPopupData.checkBox.isCheck = model.protocolChecked
                // The tracking data merged by buildBigData is copied into a ConcurrentHashMap that
                // later goes to payment. For example, 3 trackParams give an initial capacity of 7.
                val concurrentHashMap = ConcurrentHashMap<String, String>(4 + model.trackParams.size)
                val entrySet = PointArgsUtils.buildBigData(
                    model.orderBigData,
                    model.trackParams,
                    model.orderBusinessData,
                    model.orderMiddlegroundData,
                    model.transferData,
                    model.shouldMergeData,
                ).entries
                entrySet.forEach {
                    concurrentHashMap[it.key] = it.value
                }
                // Without a FragmentActivity the popup is not shown, and the page gets a "close"
                // event instead of an error code.
                val curActivity = activity as? FragmentActivity
                if (curActivity == null) {
                    sendPopupEvent(this@MTSubShowRetentionPopupScript, model, "close")
                    return
                }
                RetainPopupManager.showRetainPopup(
                    productListData,
                    retainPopupData,
                    curActivity,
                    config,
                    RetentionPopupCallback(productListData, curActivity, config, model, this@MTSubShowRetentionPopupScript, concurrentHashMap)
                )
            }
        })
        // Returns true whatever the outcome; results reach the page only through postMessageToJs.
        return true
    }

    companion object {
        /**
         * RetentionPopupPayCallback answers the page: the progress data on success, the error
         * message and code on failure (login errors as 403 "Pay Cancelled").
         */
        fun startRetentionPay(
            productListData: ProductListData.ListData,
            activity: FragmentActivity,
            config: MTSubWindowConfigForServe,
            model: Model,
            script: MTSubShowRetentionPopupScript,
            args: ConcurrentHashMap<String, String>
        ) {
            // The same args map is passed as both the statistics parameters and the transfer data.
            val callback = RetentionPopupPayCallback(script, model)
            val payArgs = VipSubPayApiHelper.PayArgs(
                activity = activity,
                productData = productListData, staticsParams = args, transferData = args, mtSubWindowConfig = config
            )
            // The loading indicator is on and the helper's error display is off; the callback
            // carries the result to the page.
            VipSubPayApiHelper.startPay(
                payArgs,
                callback,
                showLoading = true,
                showError = false
            )
            // The "pay" event is posted right after startPay is called, without waiting for the
            // payment result.
            sendPopupEvent(script, model, "pay")
        }

        /**
         * Posts a result built from ProtocolMeta(model) whose data is a map with the single key
         * "type". The callers shown here send "close" and "pay".
         */
        fun sendPopupEvent(script: MTSubShowRetentionPopupScript, model: Model, type: String) {
            script.postMessageToJs(WebViewResult(script.handlerId, ProtocolMeta(model), hashMapOf(
                "type" to type,
            )))
        }
    }
}
