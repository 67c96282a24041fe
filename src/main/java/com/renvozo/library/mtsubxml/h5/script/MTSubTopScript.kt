/*
 * Handles blocking web-view script calls from the subscription page's top area: restoring
 * purchases, opening the redeem-code page, and opening terms, contact, agreement or privacy pages.
 * The JS params are parsed into Model, and a window config is built and stamped with the page's
 * trace id. The call then branches on type. The four page-opening types reply to JS at once with
 * an empty JSON body. Recover and Exchange post nothing here; their later steps go through
 * TopScriptStringCallback and RedeemCodeOpener, which both receive this script. The loading and
 * toast helpers keep their dialogs in fields on the script.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import app.account2.AccountUtils
import appcontext.AppContextHolder
import app.pricing.SubConfigLoader
import app.subscribe.bridge.RedeemCodeOpener
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.VipSubLoadingDialog
import com.renvozo.library.mtsubxml.ui.VipSubRedeemCodeActivity
import com.renvozo.library.mtsubxml.ui.VipSubToastDialog
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.UnProguard
import org.json.JSONObject
import java.util.UUID

class MTSubTopScript(activity: Activity,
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

    val typeRecover: String = "Recover"
    val typeExchange: String = "Exchange"
    val typeServiceTerms: String = "ServiceTerms"
    val typeContactUs: String = "ContactUs"
    val typeMembershipAgreement: String = "MembershipAgreement"
    val typePrivacyPolicy: String = "PrivacyPolicy"
    /**
     * Created only while null and never reset to null here, so at most one loading dialog is shown
     * per script instance.
     */
    var loadingDialog: VipSubLoadingDialog? = null
    /**
     * Replaced by a new dialog on every showToast call.
     */
    var toastDialog: VipSubToastDialog? = null

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<UnProguard>(Model::class.java) {
            override fun onModelParsed(model: UnProguard) {
                val param = model as Model
                val windowConfig = SubConfigLoader.buildWindowConfig(configKey = param.scene, appID = param.appId)
                    ?: return
                windowConfig.pointArgs.traceId = param.businessTraceId
                when (param.type) {
                    typeRecover -> {
                        // When recover is disabled, nothing happens and no reply is sent.
                        // Otherwise the rights-check result goes to TopScriptStringCallback along
                        // with this script, the config and the params.
                        if (AppContextHolder.recoverEnabled) {
                            VipSubApiHelper
                                .checkGidRight(windowConfig.appId, windowConfig.pointArgs.traceId,
                                    TopScriptStringCallback(this@MTSubTopScript, windowConfig, param))
                        }
                    }
                    typeExchange -> {
                        // Uses a safe cast, so a host that is not a FragmentActivity just skips
                        // opening the page.
                        fun onRedeemCode(){
                            val fragmentActivity = activity as? FragmentActivity
                            if (fragmentActivity != null) {
                                VipSubRedeemCodeActivity.VipSubRedeemCodeLauncher.start(
                                        fragmentActivity,
                                        windowConfig,
                                        windowConfig.vipWindowCallback)
                            }
                        }
                        // Exchange does nothing unless AppContextHolder.isLoggedIn() is true.
                        // After that, AccountUtils.isLoggedIn() decides between the login flow and
                        // opening the page at once.
                        if (AppContextHolder.isLoggedIn()) {
                            // Ask the user to log in first; the redeem page opens afterwards
                            if (!AccountUtils.isLoggedIn()) {
                                // Unlike onRedeemCode, this uses a hard cast, which throws if the
                                // host is not a FragmentActivity.
                                AccountUtils.launchLogin(
                                        windowConfig.themePathInt,
                                        activity as FragmentActivity,
                                        RedeemCodeOpener(this@MTSubTopScript, windowConfig))
                            } else {
                                onRedeemCode()
                            }
                        }
                    }
                    typeServiceTerms -> {
                        windowConfig.vipWindowCallback?.onServiceTerms(activity)
                        // The reply is posted even when vipWindowCallback is null and nothing was
                        // opened.
                        postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(params = param), JSONObject()))
                    }
                    typeContactUs -> {
                        windowConfig.vipWindowCallback?.onContactUs(activity)
                        postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(params = param), JSONObject()))
                    }
                    typeMembershipAgreement -> {
                        windowConfig.vipWindowCallback?.onMembershipAgreement(activity, 0)
                        postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(params = param), JSONObject()))
                    }
                    typePrivacyPolicy -> {
                        windowConfig.vipWindowCallback?.onPrivacyPolicy(activity)
                        postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(params = param), JSONObject()))
                    }
                }
            }
        })
        return true
    }

    override fun isBlocking(): Boolean {
        return true
    }


    /**
     * A second call does nothing while the first dialog is still held in loadingDialog. The dialog
     * uses the config's theme.
     */
    fun showLoadingDialog(mtSubWindowConfig: MTSubWindowConfigForServe) {
        if (loadingDialog == null) {
            loadingDialog = VipSubLoadingDialog(mtSubWindowConfig.themePathInt)
            (activity as FragmentActivity)
                .let { loadingDialog?.show(it.supportFragmentManager, "VipSubLoadingDialog") }
        }
    }

    /**
     * If AppContextHolder.context is null, the message becomes the text "null", because toString
     * on a null String? returns that.
     */
    fun showToast(@StringRes stringId: Int, mtSubWindowConfig: MTSubWindowConfigForServe) {
        val message =
            AppContextHolder.context?.resources?.getString(stringId).toString()

        toastDialog = VipSubToastDialog(mtSubWindowConfig.themePathInt, message)
        (activity as FragmentActivity)
            .let {
                // Shown under the same fragment tag as the loading dialog.
                toastDialog
                    ?.show(
                        it.supportFragmentManager,
                        "VipSubLoadingDialog"
                    )
            }
    }

}
