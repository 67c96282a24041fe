package com.renvozo.library.analytics.gid.core

import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.network.NetworkFactory
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.analytics.gid.GidBaseResult
import com.renvozo.library.analytics.gid.GidExtendResult
import com.renvozo.library.analytics.gid.GidRelatedInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * The gid server's endpoints and the requests made to them. The server's address is the system
 * property "teemo.gid.url" (default: this machine); its test environment sits under "/test".
 * Answers are JSON {"state": n, "data": ...}; state 1 is success.
 */
object GidApi {

    private const val TAG = "GidApi"

    private fun base(config: BaseTConfig): String {
        val url = System.getProperty("teemo.gid.url", "http://localhost:8089/gid").trimEnd('/')
        return if (config.isTestEnvironment) "$url/test" else url
    }

    /**
     * The addresses for a gid request, tried in order.
     */
    @JvmStatic
    fun getRequestUrls(config: BaseTConfig): List<String> = listOf("${base(config)}/refresh")

    /**
     * The addresses for a token request (gid change report), tried in order.
     */
    @JvmStatic
    fun getApiUrls(config: BaseTConfig): List<String> = listOf("${base(config)}/token")

    private fun post(config: BaseTConfig, path: String, body: JSONObject): Pair<Int, JSONObject?> {
        val response = NetworkFactory.createClient(config.isTestEnvironment)
            .post("${base(config)}/$path", body.toString().toByteArray(Charsets.UTF_8))
        val bytes = response.body
        if (response.errorCode != 0 || bytes == null) {
            BaseLog.w(TAG, "$path failed: $response")
            return response.httpCode to null
        }
        return try {
            response.httpCode to JSONObject(String(bytes, Charsets.UTF_8))
        } catch (t: Throwable) {
            BaseLog.w(TAG, "$path answer unreadable: $t")
            response.httpCode to null
        }
    }

    private fun request(config: BaseTConfig, types: Array<out String>): JSONObject =
        JSONObject()
            .put("app_key", config.appKey)
            .put("gid", config.storageManager.get(Persistence.GID))
            .put("types", JSONArray(types.toList()))

    /**
     * The extend data of the given types (all of them when none are named).
     */
    @JvmStatic
    fun getGidExtendRequest(config: BaseTConfig?, vararg types: String): GidExtendResult {
        val result = GidExtendResult()
        config ?: return result
        val (httpCode, json) = post(config, "extend/get", request(config, types))
        result.httpCode = httpCode
        json ?: return result
        result.state = json.optInt("state", 0)
        result.gid = config.storageManager.get(Persistence.GID)
        val details = json.optJSONArray("data") ?: JSONArray()
        for (i in 0 until details.length()) {
            val item = details.optJSONObject(i) ?: continue
            result.addDetail(
                GidExtendResult.GidExtendJobDetail(
                    item.optString("type"),
                    item.optInt("status_code", 0),
                    item.opt("data")?.takeIf { it != JSONObject.NULL }?.toString()
                )
            )
        }
        return result
    }

    /**
     * Sends the app's extend data of one type.
     */
    @JvmStatic
    fun setGidExtendRequest(config: BaseTConfig, type: String?, extraInfo: JSONObject?): GidBaseResult {
        val result = GidBaseResult()
        val body = request(config, arrayOf(type ?: ""))
            .put("extra_info", extraInfo ?: JSONObject())
        val (httpCode, json) = post(config, "extend/set", body)
        result.httpCode = httpCode
        if (json != null) {
            result.state = json.optInt("state", 0)
            result.errorMsg = json.optString("msg", null)
        }
        return result
    }

    /**
     * The gid with the device ids the server holds for it; empty when it can't be had.
     */
    @JvmStatic
    fun getGidRelatedInfo(config: BaseTConfig): GidRelatedInfo {
        val (_, json) = post(config, "related", request(config, emptyArray()))
        val data = json?.takeIf { it.optInt("state", 0) == 1 }?.optJSONObject("data") ?: return GidRelatedInfo()
        return GidRelatedInfo(
            data.optString("gid", ""),
            data.optInt("status", 0),
            data.optString("android_id", null),
            data.optString("g_uuid", null),
            data.optString("oaid", null)
        )
    }

    /**
     * Whether the server offers the linked-gid request (asked before switching to it).
     */
    @JvmStatic
    fun preLinkGidRequest(config: BaseTConfig): Boolean {
        val (_, json) = post(config, "link/support", request(config, emptyArray()))
        return json?.optInt("state", 0) == 1
    }
}
