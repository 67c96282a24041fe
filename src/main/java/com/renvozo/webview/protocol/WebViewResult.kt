/*
 * Reply sent to the page: the handler code, a status meta and a response that defaults to an empty
 * map.
 */
package com.renvozo.webview.protocol

import com.google.gson.annotations.SerializedName

data class WebViewResult(
    @SerializedName("handler") private var handleCode: String,
    @SerializedName("meta") private val meta: ProtocolMeta,
    @SerializedName("response") private val response: Any = emptyMap<String, Any>()
)
