// Stand-in for com.nordadex.kmp.duffle.Duffle, the client of the material service (material SDK,
// which no registry serves). It asks the service at [baseUrl] for one material list over HTTP.
package com.nordadex.kmp.duffle

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

class Duffle(private val baseUrl: String) {

    /**
     * One answer of the service: a = status code, b = message, c = update tag of the list,
     * d = the list itself as JSON text.
     */
    class a_2(val a: Int, val b: String?, val c: String?, val d: String?)

    /**
     * GET [baseUrl]/material/<type>?platform=..&app_id=..&<params>. A transport failure answers
     * with status -1 and the failure's message.
     */
    fun request(platform: Platform, type: MaterialType, params: Map<String, String>): a_2 {
        val query = (mapOf("platform" to platform.code, "app_id" to platform.appId) + params)
            .entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        return try {
            val connection = URL(baseUrl.trimEnd('/') + "/material/" + type.code + "?" + query)
                .openConnection() as HttpURLConnection
            try {
                val status = connection.responseCode
                val stream = if (status in 200..299) connection.inputStream else connection.errorStream
                val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
                val json = if (text.isBlank()) JSONObject() else JSONObject(text)
                a_2(
                    json.optInt("code", status),
                    json.optString("message").ifEmpty { null },
                    json.optString("update").ifEmpty { null },
                    json.opt("data")?.toString(),
                )
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            a_2(-1, e.message, null, null)
        }
    }
}
