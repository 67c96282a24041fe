package app.subscribe.bridge

import android.app.Activity
import android.net.Uri
import com.renvozo.library.mtsubxml.h5.script.MTSubGetConfigScript
import com.renvozo.library.mtsubxml.h5.script.MTSubGoSubscribeSettingsScript
import com.renvozo.library.mtsubxml.h5.script.MTSubPayScript
import com.renvozo.library.mtsubxml.h5.script.MTSubRequestScript
import com.renvozo.library.mtsubxml.h5.script.MTSubShowFunctionDialogScript
import com.renvozo.library.mtsubxml.h5.script.MTSubShowLevelBottomSheet
import com.renvozo.library.mtsubxml.h5.script.MTSubShowPurchaseDialogScript
import com.renvozo.library.mtsubxml.h5.script.MTSubShowRechargeBottomDialogScript
import com.renvozo.library.mtsubxml.h5.script.MTSubShowRetentionPopupScript
import com.renvozo.library.mtsubxml.h5.script.MTSubShowSubscribeDialogScript
import com.renvozo.library.mtsubxml.h5.script.MTSubShowSurpriseGiftPopupScript
import com.renvozo.library.mtsubxml.h5.script.MTSubShowVipDialogScript
import com.renvozo.library.mtsubxml.h5.script.MTSubTopScript
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.UriInterceptor

class SubscribeUrlHandler : UriInterceptor() {
    private val payHost = "pay"
    private val topHost = "tapOfSubscribe"
    private val goSettingsHost = "goSettingsOfSubscribe"
    private val showBottomSheetHost = "showBottomSheetOfSubscribe"
    private val purchaseBottomSheetHost = "showPurchaseBottomSheet"
    private val beanBottomSheetHost = "showBeanBottomSheet"
    private val rechargeBottomSheetHost = "showRechargeBottomSheet"
    private val dialogHost = "showDialogOfSubscribe"
    private val requestHost = "requestOfSubscribe"
    private val configHost = "getConfigOfSubscribe"
    private val levelBottomSheetHost = "showLevelBottomSheet"

    private val surpriseGiftHost = "showSurpriseGiftPopup"
    private val retentionPopupHost = "showRetentionPopup"

    private val supportedHosts = mutableListOf(
        payHost,
        topHost,
        goSettingsHost,
        showBottomSheetHost,
        purchaseBottomSheetHost,
        levelBottomSheetHost,
        beanBottomSheetHost,
        rechargeBottomSheetHost,
        dialogHost,
        requestHost,
        configHost,
        surpriseGiftHost,
        retentionPopupHost
    )

    // Runs the subscription script that matches the host of the protocol URI.
    override fun handleActivityUri(
        activity: Activity,
        webView: CommonWebView,
        protocolUri: Uri
    ): Boolean {
        if (protocolUri.host == payHost) {
            MTSubPayScript(activity, webView, protocolUri).isEnabled()
            return true
        }
        if (protocolUri.host == topHost) {
            MTSubTopScript(activity, webView, protocolUri).isEnabled()
            return true
        }
        if (protocolUri.host == goSettingsHost) {
            MTSubGoSubscribeSettingsScript(activity, webView, protocolUri).isEnabled()
            return true
        }
        if (protocolUri.host == showBottomSheetHost) {
            MTSubShowSubscribeDialogScript(activity, webView, protocolUri).isEnabled()
            return true
        }
        if (protocolUri.host == purchaseBottomSheetHost) {
            MTSubShowPurchaseDialogScript(activity, webView, protocolUri).isEnabled()
            return true
        }
        if (protocolUri.host == levelBottomSheetHost) {
            MTSubShowLevelBottomSheet(activity, webView, protocolUri).isEnabled()
            return true
        }
        if (protocolUri.host == beanBottomSheetHost) {
            MTSubShowFunctionDialogScript(activity, webView, protocolUri).isEnabled()
            return true
        }
        if (protocolUri.host == rechargeBottomSheetHost) {
            MTSubShowRechargeBottomDialogScript(activity, webView, protocolUri).isEnabled()
            return true
        }
        if (protocolUri.host == dialogHost) {
            MTSubShowVipDialogScript(activity, webView, protocolUri).isEnabled()
            return true
        }
        if (protocolUri.host == requestHost) {
            MTSubRequestScript(activity, webView, protocolUri).isEnabled()
            return true
        }
        if (protocolUri.host == configHost) {
            MTSubGetConfigScript(activity, webView, protocolUri).isEnabled()
            return true
        }
        if (protocolUri.host == surpriseGiftHost) {
            MTSubShowSurpriseGiftPopupScript(activity, webView, protocolUri).isEnabled()
            return true
        }
        if (protocolUri.host == retentionPopupHost) {
            MTSubShowRetentionPopupScript(activity, webView, protocolUri).isEnabled()
            return true
        }
        webView.commandScriptHandler
        return false
    }

    override fun handleUri(webView: CommonWebView, uri: Uri?): Boolean {
        return uri?.host?.isNotEmpty() == true && supportedHosts.contains(uri.host)
    }
}
