/*
 * Sends the red envelope dialog's outcomes to the web page, each as a code-0 WebViewResult with
 * the script's handler code, the request model and a single-entry string map. The map tells the
 * outcomes apart: confirm sends type "icon", cancel sends type "button", and close sends the key
 * "auto" instead of "type", so the page must check for that key rather than a type value.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.library.mtsubxml.widget.RedEnvelopeDialog.RedEnvelopeCallback
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult

/**
 * 红包弹窗回调处理
 */
class SurpriseGiftPopupCallback(
    private val script: MTSubShowSurpriseGiftPopupScript,
    private val model: MTSubShowSurpriseGiftPopupScript.Model
) : RedEnvelopeCallback {

    override fun onConfirm() {
        script.postMessageToJs(
            WebViewResult(
                script.getHandlerCode(),
                ProtocolMeta(model, null, 0),
                HashMap<String, String>(8).apply {
                    this["type"] = "icon"
                }
            )
        )
    }

    override fun onCancel() {
        script.postMessageToJs(
            WebViewResult(
                script.getHandlerCode(),
                ProtocolMeta(model, null, 0),
                HashMap<String, String>(8).apply {
                    this["type"] = "button"
                }
            )
        )
    }

    override fun onClose() {
        script.postMessageToJs(
            WebViewResult(
                script.getHandlerCode(),
                ProtocolMeta(model, null, 0),
                HashMap<String, String>(8).apply {
                    this["auto"] = "auto"
                }
            )
        )
    }
}
