/*
 * Handles a web page's pay request: it parses the request into a Model, resolves a window config
 * for its scene and app id, checks login and product data, then creates an order and reports the
 * outcome back to the page through postMessageToJs. The scene and appId fields are set from each
 * parsed request and read by payDialogListener to pick the theme of the loading dialog.
 * payDialogListener is registered in isEnabled before any request work starts, and unregistered on
 * the early-exit paths of handlePayRequest and in both the success and error callbacks of the
 * order. Errors are also mapped to a toast, a retry dialog or a pay-finished dialog, with the
 * first matching check winning.
 */
package com.renvozo.library.mtsubxml.h5.script

import app.account2.AccountUtils
import app.account2.MTAccountProvider
import app.account2.SessionHolder
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.bigdata.PointArgsUtils
import billing.model.CallbackResult
import billing.model.ErrorData2
import billing.model.PayResultListener
import billing.model.ProductListData
import billing.model.ProgressCheckH5Data
import com.renvozo.library.mtsubxml.widget.DialogCloseListener
import app.subscription2.SubscriptionErrorChecks
import app.subscribe.bridge.PayAppMarketListener
import app.subscribe.bridge.PayFinishListener
import subscription.buyer.CacheHolder
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsubxml.PayFlowListener
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.PayPlatformHelper
import com.renvozo.library.mtsubxml.ui.VipSubLoadingDialog
import com.renvozo.library.mtsubxml.ui.VipSubToastDialog
import com.renvozo.library.mtsubxml.widget.CommonAlertDialog2
import com.renvozo.library.mtsubxml.widget.CommonAlertDialog3
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.UnProguard
import appcontext.AppContextHolder
import app.analytics.Logger2
import app.pricing.GlobalCallbacks
import app.pricing.ButtonClickListener
import app.pricing.SubConfigLoader
import app.pricing.SubscribeTrackHelper
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Script handler invoked from the web view; it takes the hosting activity, the web view and the
 * protocol URI that carries the request parameters.
 */
class MTSubPayScript(activity: Activity, webView: CommonWebView, protocolUri: Uri) :
    ScriptHandler(activity, webView, protocolUri) {

    val tag = "MTSubPayScript"
    /**
     * Empty until a request is parsed; onShow joins it with appId to build the
     * CacheHolder.configMap key, so it has to be assigned before the loading dialog can be themed
     * for this scene.
     */
    var scene: String = ""
    /**
     * Starts as the app-wide id and is replaced by the request's appId once the parameters are
     * parsed.
     */
    var appId: String = AppContextHolder.appId
    /**
     * Holds the most recent toast; each showToast call replaces it with a new dialog.
     */
    var toastDialog: VipSubToastDialog? = null
    /**
     * Shows and hides the loading dialog while the pay flow runs; it only receives events between
     * GlobalCallbacks.registerCallback in isEnabled and the matching unregisterCallback calls.
     */
    val payDialogListener: MTSub.PayDialogCallback = object : MTSub.PayDialogCallback {
        override fun onShow(context: Context) {
            Logger2.debug(tag, "showPayDialog")
            // The loading dialog is a fragment, so a plain Activity cannot host it and the event
            // is only logged.
            if (activity !is FragmentActivity) {
                Logger2.log(4, tag, null, "unknown ac=$activity")
                return
            }

            val configMap = CacheHolder.configMap
            // Looks up the config for this scene and app first, then the default key; when neither
            // exists no loading dialog is shown.
            val mtSubWindowConfigForServe = (configMap["$scene$appId"]
                ?: configMap[CacheHolder.defaultConfigKey]) ?: return
            VipSubLoadingDialog.LoadingDialogHelper.showIfNotExist2(
                activity as FragmentActivity,
                mtSubWindowConfigForServe.themePathInt
            )
        }

        override fun onDismiss(context: Context) {
            Logger2.debug(tag, "dismissPayDialog")
            // Dismissal tries the fragment found under the dialog's tag first, then the static
            // sInstance, and only logs when neither exists.
            val activity = activity as FragmentActivity

            // 通过 findFragmentByTag 获取实例
            val fragment = activity.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog")
            // The type check means another fragment added under the same tag, such as the toast
            // from showToast, is dismissed here only if it is a VipSubLoadingDialog.
            if (fragment != null && fragment is VipSubLoadingDialog) {
                Logger2.debug("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                fragment.dismissAllowingStateLoss()
                return
            }

            val instance = VipSubLoadingDialog.sInstance
            if (instance != null) {
                Logger2.debug("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
                instance.dismissAllowingStateLoss()
                return
            }

            Logger2.debug("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
        }
    }

    /**
     * Entry point for a request: installs the global loading callback, registers payDialogListener
     * so onShow and onDismiss can fire during the flow, then parses the parameters; it returns
     * true in every case.
     */
    override fun isEnabled(): Boolean {
        MTSub.setCustomLoadingCallback(GlobalCallbacks.listener)
        // 注册
        GlobalCallbacks.registerCallback(payDialogListener)
        // scene and appId are copied before handlePayRequest so the config lookup in onShow
        // matches this request rather than a previous one.
        getParams2(true, object : ModelCallback<Model>(Model::class.java) {
            override fun onModelParsed(model: Model) {
                scene = model.scene
                appId = model.appId
                handlePayRequest(model)
            }
        })
        return true
    }

    /**
     * Reports this script as blocking to the ScriptHandler base.
     */
    override fun isBlocking(): Boolean {
        return true
    }

    /**
     * Builds the tracking parameters and creates the order; without product data it returns
     * without posting anything to the page.
     */
    fun startPay(model: Model, mtSubWindowConfig: MTSubWindowConfigForServe) {
        val productData = model.productData
        if (productData == null) {
            return
        }

        // Capacity covers the request's own track params plus the four fixed keys written next.
        val trackerParamsPublic = ConcurrentHashMap<String, String>(model.trackParams.size + 4)
        trackerParamsPublic["sub_period"] = "" + productData.subPeriod
        trackerParamsPublic["product_type"] = "" + productData.productType
        trackerParamsPublic["product_id"] = productData.productId
        trackerParamsPublic["business_trace_id"] = model.businessTraceId
        // Order of writes sets precedence: the fixed keys first, then trackParams, then the merged
        // big data, so a later source wins; a trackParams entry named product_id replaces the
        // product's own id.
        trackerParamsPublic.putAll(model.trackParams)

        val activity = activity as FragmentActivity
        val isOuterShow = model.isOuterShow
        val bigData = PointArgsUtils.buildBigData(
            model.orderBigData,
            model.trackParams,
            model.orderBusinessData,
            model.orderMiddlegroundData,
            model.transferData,
            model.shouldMergeData
        )
        for ((key, value) in bigData) {
            trackerParamsPublic[key] = value
        }
        // The cashier theme is set before the order is created so the payment UI uses the window
        // config's theme.
        MTSub.setCashierTheme(mtSubWindowConfig.themePathInt)
        // The order is bound to the device gid, as in VipSubPayApiHelper.submitPay.
        val token = AccountUtils.getGid()
        // The same trackerParamsPublic map is passed both as the order's tracking params and again
        // after the platform name, alongside the delay, channel, outer-show flag, trace id and
        // count.
        VipSubApiHelper.createSubProductOrder(
            activity,
            productData,
            token,
            trackerParamsPublic,
            object : RequestCallback<PayResultListener> {
                // Tracking runs inside try so a failure there is only logged and never stops the
                // result handling below.
                override fun onSuccess(request: PayResultListener) {

                    try {
                        SubscribeTrackHelper.trackHalfWindowPaySuccess(
                            trackerParamsPublic,
                            mtSubWindowConfig.pointArgs,
                            productData,
                            "",
                            null,
                            null
                        )
                    } catch (ex: Throwable) {
                        Logger2.error(tag, ex, ex.message)
                    }

                    //非VIP商品，充值美豆成功不展示支付成功弹窗
                    if (TextUtils.equals(model.creditType, "BeautyCoin")) {
                        Logger2.debug(tag, "md don't show success dialog")

                        val data = ProgressCheckH5Data(
                            request.transactionId.toString(),
                            request.transactionType,
                            request.transactionStatus,
                            request.deliveryStatus,
                            request.payStatus
                        )
                        postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(model), data))
                    } else {
                        val fa = activity
                        // Re-reads the product from the model, shadowing the outer value; when it
                        // or vipWindowCallback is null, nothing is shown or posted in this branch.
                        val productData = model.productData
                        if (productData != null &&
                            mtSubWindowConfig.vipWindowCallback != null
                        ) {
                            val callbackResult = CallbackResult(true, false)
                            callbackResult.setResult(request)
                            // The subscription dialog decision is left to the window callback,
                            // which gets a PayDialogCallback carrying the order result, activity,
                            // config, model and this script.
                            mtSubWindowConfig.vipWindowCallback!!.checkShowSubDialog(
                                callbackResult,
                                productData,
                                PayDialogCallback(
                                    productData,
                                    request,
                                    fa,
                                    mtSubWindowConfig,
                                    model,
                                    this@MTSubPayScript
                                )
                            )
                        }
                    }

                    val payDialogCallback = payDialogListener
                    // Unregistered after either branch, so loading dialog events for this request
                    // stop once the order succeeds.
                    GlobalCallbacks.unregisterCallback(payDialogCallback)
                    if (mtSubWindowConfig.vipWindowCallback != null) {
                        // Credit flag is 1 for coin purchases and 0 otherwise, passed to
                        // onPayResult together with the order result.
                        val isMeiDou = if (model.creditType == "BeautyCoin") 1 else 0
                        val result = CallbackResult(true, false)
                        result.setResult(request)
                        result.setCreditFlag(isMeiDou)
                        mtSubWindowConfig.vipWindowCallback!!
                            .onPayResult(result, productData)
                    }
                }

                override fun onError(error: ErrorData2) {
                    try {
                        // Tracking receives a copy of the parameter map rather than the map
                        // itself.
                        SubscribeTrackHelper.trackHalfWindowPayFailed(
                            ConcurrentHashMap(trackerParamsPublic),
                            mtSubWindowConfig.pointArgs,
                            productData,
                            error,
                            "",
                            null,
                            null
                        )
                    } catch (ex: Throwable) {
                        Logger2.error(tag, ex, ex.message)
                    }

                    val payDialogCallback = payDialogListener
                    GlobalCallbacks.unregisterCallback(payDialogCallback)
                    // Login errors are reported to the page as a cancelled payment with code 403.
                    if (SubscriptionErrorChecks.isLoginError(error)) {
                        postMessageToJs(
                            WebViewResult(
                                handlerCode
                                , ProtocolMeta(model, "Pay Cancelled", 403)
                            )
                        )
                    } else {
                        val dataParam =
                            if (error.errorCode.toIntOrNull() == null && error.errorCode.isNotEmpty()) {
                                mapOf("error_code" to error.errorCode, "message" to (error.message ?: ""))
                            } else {
                                mapOf()
                            }
                        postMessageToJs(
                            WebViewResult(
                                handlerCode,
                                ProtocolMeta(
                                    model, error.message,
                                    error.errorCode.toIntOrNull() ?: "30000".toInt()
                                ),
                                dataParam
                            )
                        )
                    }

                    // The checks below run in order and only the first match picks the UI, so a
                    // login error gets no prompt only when none of the earlier checks match it.
                    if (SubscriptionErrorChecks.isOfflineError(error)) {
                        // 不做提示
                    } else if (SubscriptionErrorChecks.isPhoneError(error)) {
                        showToastResource(R.string.meitu_vip_request_login_again, mtSubWindowConfig)
                    } else if (SubscriptionErrorChecks.matchesErrorCode(
                            error,
                            "30009"
                        )
                    ) {
                        showToastResource(
                            R.string.meitu_vip_pay_pdt_non_auto_tip,
                            mtSubWindowConfig
                        )
                    } else if (SubscriptionErrorChecks.isBindError(error)) {
                        showToastResource(R.string.vip_msg_non_purchase_bind_tip, mtSubWindowConfig)
                    } else if (SubscriptionErrorChecks.isSubscriptionError(error)) {
                        // Type 2 and type 1 are passed to PayAppMarketListener through the retry
                        // dialog to tell the two update cases apart.
                        showRetryDialog(2, mtSubWindowConfig)
                    } else if (SubscriptionErrorChecks.hasErrorCode(error, 50)) {
                        showRetryDialog(1, mtSubWindowConfig)
                    } else if (SubscriptionErrorChecks.isLoginError(error)) {
                        // 不做提示
                    } else if (SubscriptionErrorChecks.matchesErrorCode(
                            error,
                            "20017"
                        ) ||
                        SubscriptionErrorChecks.isRetryError(error)
                    ) {
                        showToastResource(R.string.meitu_vip_pay_error_pdt_empty, mtSubWindowConfig)
                    } else if (SubscriptionErrorChecks.isPurchaseError(error)) {
                        showToastResource(R.string.meitu_vip_error, mtSubWindowConfig)
                    } else if (SubscriptionErrorChecks.isRestoreError(error)) {
                        // 恢复订单失败
                        showToastResource(
                            R.string.meitu_vip_pay_restore_error_tip,
                            mtSubWindowConfig
                        )
                    } else if (SubscriptionErrorChecks.matchesErrorCode(
                            error,
                            "30907"
                        )
                    ) {
                        // For these codes the server's message is shown directly.
                        showToast(mtSubWindowConfig, error.message)
                    } else if (SubscriptionErrorChecks.matchesErrorCode(
                            error,
                            "B0203"
                        )
                    ) {
                        showToast(mtSubWindowConfig, error.message)
                    } else if (SubscriptionErrorChecks.matchesErrorCode(
                            error,
                            "B2307"
                        )
                    ) {
                        showToast(mtSubWindowConfig, error.message)
                    } else {
                        // In the PRE environment the raw message and code are shown, for example
                        // "errorMsg:x,errorCode:40001", before any other fallback is considered.
                        if (AppContextHolder.apiEnvironment == MTSubAppOptions.ApiEnvironment.PRE) {
                            showToast(
                                mtSubWindowConfig,
                                "errorMsg:" + error.message + ",errorCode:" + error.errorCode
                            )
                        } else if (error.isPayFinish) {
                            // 支付完成
                            val fa = activity
                            // A finished payment gets a non-cancelable dialog whose positive
                            // button hands the model to PayFinishListener.
                            val builder: CommonAlertDialog2.CommonAlertDialogBuilder =
                                CommonAlertDialog2.CommonAlertDialogBuilder(fa)
                            builder.cancelable = false
                            builder.setTitle(R.string.meitu_vip_recharge_pay_finished_title)
                            // 按钮
                            builder.setNegativeButton(DialogCloseListener())
                            builder.setPositiveButton(
                                R.string.meitu_vip_recharge_pay_finished_btn,
                                PayFinishListener(this@MTSubPayScript, model)
                            )
                            val dialog = builder.create(mtSubWindowConfig.themePathInt)
                            dialog.show()
                        } else {
                            showToastResource(R.string.meitu_vip_error, mtSubWindowConfig)
                        }
                    }
                }

                // Nothing happens on completion; all handling is in onSuccess and onError.
                override fun onComplete() {

                }
            },
            mtSubWindowConfig.appId,
            mtSubWindowConfig.payCheckDelayTime.toInt(),
            PayPlatformHelper.parsePlatformName(model.payChannel),
            trackerParamsPublic,
            isOuterShow,
            model.businessTraceId,
            model.productCount
        )
    }

    /**
     * Shows a non-cancelable update prompt whose positive button goes to PayAppMarketListener with
     * the given type, then closes the pay dialog through MTSub.closePayDialog.
     */
    fun showRetryDialog(type: Int, mtSubWindowConfig: MTSubWindowConfigForServe) {
        val fa = activity
        val builder: CommonAlertDialog2.CommonAlertDialogBuilder =
            CommonAlertDialog2.CommonAlertDialogBuilder(fa)
        builder.cancelable = false
        builder.setTitle(R.string.meitu_vip_pay_error_for_update)
        builder.setNegativeButton(DialogCloseListener())
        builder.setPositiveButton(
            R.string.meitu_vip_update_app,
            PayAppMarketListener(this@MTSubPayScript, type)
        )
        val dialog = builder.create(mtSubWindowConfig.themePathInt)
        dialog.show()
        MTSub.closePayDialog()
    }

    /**
     * A null message becomes empty text; the toast is added under the tag the loading dialog uses,
     * so onDismiss's tag lookup can find it.
     */
    private fun showToast(serve: MTSubWindowConfigForServe, str: String?) {
        toastDialog = VipSubToastDialog(serve.themePathInt, str.orEmpty())
        val fa = activity as FragmentActivity
        val fragment = toastDialog
        fragment?.show(fa.getSupportFragmentManager(), "VipSubLoadingDialog")
    }

    /**
     * Resolves the string resource through the app context and shows it with the config's theme.
     */
    fun showToastResource(i: Int, mtSubWindowConfig: MTSubWindowConfigForServe) {
        showToast(
            mtSubWindowConfig,
            AppContextHolder.context?.resources?.getString(i).toString()
        )
    }

    /**
     * Resolves the window config and validates the request; each early return unregisters
     * payDialogListener, and the promotion path shows a dialog instead of paying at once.
     */
    private fun handlePayRequest(model: Model) {
        val serve = SubConfigLoader.buildWindowConfig(
            model.scene,
            model.appId
        )
        // Without a config nothing is posted to the page; the request just ends.
        if (serve == null) {
            GlobalCallbacks.unregisterCallback(payDialogListener)
            return
        }
        // 检查登录状态
        if (!AppContextHolder.isLoginRequired || AppContextHolder.isDebugBypass) {
            if (SessionHolder.instance == null) {
                SessionHolder.instance = MTAccountProvider()
            }
            if (!SessionHolder.instance!!.isLogin()) {
                // A session that is not logged in is reported to the page with code 401002.
                postMessageToJs(
                    WebViewResult(
                        handlerCode
                        , ProtocolMeta(model, "Not Login", 401002)
                    )
                )
                GlobalCallbacks.unregisterCallback(payDialogListener)
                return
            }
        }

        val productData = model.productData
        if (productData == null) {
            // Missing product data is reported to the page as an invalid parameter with code 500.
            postMessageToJs(
                WebViewResult(
                    handlerCode
                    , ProtocolMeta(model, "param invalid", 500)
                )
            )
            GlobalCallbacks.unregisterCallback(payDialogListener)
            return
        }
        // With promotion authority text, a non-cancelable dialog is shown first, and its positive
        // button hands the model and config to PayRetryCallback; payDialogListener stays
        // registered while it is open.
        if (productData.promotionAuthority != null) {
            val themePathInt = serve.themePathInt
            val activity = activity
            val mainTipText = productData.promotionAuthority!!.mainTipText
            val subTipText = productData.promotionAuthority!!.secondTipText
            val buttonText = productData.promotionAuthority!!.buttonText
            val payDialogCallback =
                PayRetryCallback(this@MTSubPayScript, model, serve)
            val builder: CommonAlertDialog3.Builder = CommonAlertDialog3.Builder(activity)
            builder.cancelable = false
            // The dialog's title view is its button; the tips go to the subtitle and the content.
            builder.subtitle = mainTipText
            builder.fullLayout = false
            builder.content = subTipText
            builder.textSize = 14
            builder.title = buttonText
            builder.positiveListener = ButtonClickListener(payDialogCallback)
            builder.create(themePathInt).show()
        } else {
            startPay(model, serve)
        }
    }

    /**
     * Request parameters parsed from the page; the field initializers give the values an instance
     * starts with.
     */
    class Model : UnProguard {
        var productData: ProductListData.ListData? = null
        var payChannel: String = ""
        var trackParams: HashMap<String, String> = java.util.HashMap(0)
        var appId: String = ""
        var creditType: String = ""
        var orderBigData: String = ""
        var orderBusinessData: String = ""
        var orderMiddlegroundData: String = ""
        var transferData: String = ""
        /**
         * Passed to PointArgsUtils.buildBigData as its merge flag.
         */
        var shouldMergeData = true
        var scene: String = ""
        /**
         * Each new instance gets its own random trace id, which is used as business_trace_id in
         * tracking and passed with the order.
         */
        var businessTraceId: String = UUID.randomUUID().toString()
        /**
         * Defaults to one unit and is passed as the order's product count.
         */
        var productCount = 1
        var isOuterShow = false
    }
}
