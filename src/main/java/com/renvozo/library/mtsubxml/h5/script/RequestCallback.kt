/*
 * Turns a request result into the JS reply for the request script. It posts data, statusCode and,
 * when present, a header map back with the script's handler code and the original model.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.library.mtsub.MTSub
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import billing.model.AgentData

internal class RequestCallback(
    val script: MTSubRequestScript,
    val model: MTSubRequestScript.Model
): MTSub.ResultCallback {
    override fun onResult(returnBody: AgentData) {
        val params = HashMap<String, Any?>()
        params["data"] = returnBody.data
        params["statusCode"] = returnBody.statusCode
        // A null header leaves the "header" key out entirely rather than adding an empty map.
        returnBody.header?.let { header ->
            val headerParams = HashMap<String, String>()
            for (i in 0 until header.size) {
                // Repeated header names keep only the last value. For example, two Set-Cookie
                // entries leave just the second one.
                headerParams[header.name(i)] = header.value(i)
            }
            params["header"] = headerParams
        }
        script.postMessageToJs(WebViewResult(script.handlerCode, ProtocolMeta(params = model), params))
    }
}
