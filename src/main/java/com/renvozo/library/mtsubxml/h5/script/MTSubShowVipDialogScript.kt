/*
 * Handles a blocking web-view script call that asks the subscription module to show a VIP-related
 * dialog. The JS params are parsed into Model, a window config is built from the scene and app id,
 * and the page's trace id is stamped onto it. The call then branches on Model.type to show a
 * dialog or start a balance or VIP-info request. Finally it replies to JS by echoing the parsed
 * params.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import app.pricing.MainThreadLogger
import app.pricing.SubConfigLoader
import billing.model.VirtualCurrencyBalanceReqData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.MdBalanceCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.ui.ProductDialogCallback
import com.renvozo.library.mtsubxml.widget.SubManageAlertDialog
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.UnProguard
import java.util.UUID

class MTSubShowVipDialogScript(activity: Activity,
                               webView: CommonWebView,
                               protocolUri: Uri) : ScriptHandler(activity, webView, protocolUri) {

    /**
     * Fields left unset by the parsed params keep these defaults, and each new Model gets its own
     * random trace id.
     */
    class Model : UnProguard {
        var type: String = ""
        var appId: String = AppContextHolder.appId
        var scene: String = ""
        var businessTraceId: String = UUID.randomUUID().toString()
    }

    /**
     * Model.type is compared against these strings. A type that matches none of them runs no
     * branch, but the reply below is still sent.
     */
    val typeAgreement: String = "Agreement"
    val typeRenew: String = "Renew"
    val typeExchange: String = "Exchange"
    val typeSuccess: String = "Success"
    val typeBeanBalance: String = "BeanBalance"
    val typeAccountError: String = "AccountError"

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<UnProguard>(Model::class.java) {
            override fun onModelParsed(model: UnProguard) {
                val param = model as Model
                // With no config for this scene and app id, the callback returns before the reply,
                // so JS gets no answer.
                val windowConfig = SubConfigLoader.buildWindowConfig(configKey = param.scene, appID = param.appId)
                    ?: return
                // Overwriting the trace id lets events raised from this config share the id the
                // page sent.
                windowConfig.pointArgs.traceId = param.businessTraceId
                when (param.type) {
                    // These types need no dialog, only the reply below
                    typeAgreement -> {
                    }
                    typeRenew -> {
                        SubManageAlertDialog.SubManageAlertDialogBuilder(activity).create(windowConfig).show()
                    }
                    typeExchange -> {
                    }
                    typeSuccess -> {
                    }
                    // Builds a second config rather than reusing windowConfig, so the balance
                    // query uses balanceConfig's own trace id, which is not set from
                    // businessTraceId here.
                    typeBeanBalance -> {
                        val scene = param.scene
                        // Throws ClassCastException if the host activity is not a
                        // FragmentActivity.
                        val fragmentActivity = activity as FragmentActivity
                        // A non-numeric appId throws NumberFormatException here, before any reply
                        // is posted.
                        val appID = param.appId.toLong()
                        val reqData = VirtualCurrencyBalanceReqData()
                        val balanceConfig =
                            SubConfigLoader.buildWindowConfig(configKey = scene, appID = appID.toString())
                        if (balanceConfig == null) {
                            // When the config is missing, only a log line is written and no query
                            // runs; the reply to JS is still posted.
                            MainThreadLogger.logOnMainThread("showMDBalanceDialog: \u914d\u7f6e\u672a\u627e\u5230 configKey=" + scene + " appID=" + appID)
                        } else {
                            MTSub.queryAccountBalance(
                                MdBalanceCallback(fragmentActivity, balanceConfig),
                                balanceConfig.pointArgs.traceId,
                                reqData
                            )
                        }
                    }
                    typeAccountError -> {
                        val fragmentActivity = activity as FragmentActivity
                        val themePathInt = windowConfig.themePathInt
                        val appId = windowConfig.appId
                        val vipGroupId = windowConfig.vipGroupId
                        // This request gets a fresh random trace id instead of the page's
                        // businessTraceId.
                        VipSubApiHelper.getVipInfo(
                            appId,
                            vipGroupId,
                            ProductDialogCallback(themePathInt, fragmentActivity),
                            traceId = UUID.randomUUID().toString()
                        )
                    }
                }
                // Reached for every type once a config exists, including unmatched types.
                postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(params = param)))
            }
        })
        // Returns true straight away; all work happens inside the parse callback.
        return true
    }

    override fun isBlocking(): Boolean {
        return true
    }
}
