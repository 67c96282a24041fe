/*
 * Tells the web page the recharge bottom dialog closed by posting closed=true with code 0 under
 * the script's handlerCode. It implements no interface, so a caller invokes onClosed directly.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult

class RechargeDialogCloseCallback (
    val script: MTSubShowRechargeBottomDialogScript,
    val model: MTSubShowRechargeBottomDialogScript.Model
) {

    fun onClosed() {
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
}
