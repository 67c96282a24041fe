/*
 * Gson-serialized meta block attached to web view results. The defaults give code 0, an empty
 * message, no params, and the current app and web view versions.
 */
package com.renvozo.webview.protocol

import com.google.gson.annotations.SerializedName

data class ProtocolMeta(
    @SerializedName("params") val params: Any? = null,
    @SerializedName("message") val message: String? = "",
    @SerializedName("code") val code: Int = 0,
    @SerializedName("appVersion") val appVersion: String = DeviceInfoProtocol2.apkVersionName,
    @SerializedName("webviewVersion") val webViewVersion: String = "4.9.6"
) {
    override fun toString(): String =
        "Meta(code=$code, message=$message, params=$params, appVersion=$appVersion, webViewVersion=$webViewVersion)"
}
