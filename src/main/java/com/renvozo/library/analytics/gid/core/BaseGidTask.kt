package com.renvozo.library.analytics.gid.core

import com.renvozo.library.analytics.base.content.BaseTConfig
import org.json.JSONObject

/**
 * One exchange with the gid server: the subclass writes the request body and reads the answer.
 * The request is the body's UTF-8 JSON; the server answers {"state": n, "data": {...}}, whose
 * state and data go to parseResponse(String?, Short).
 */
abstract class BaseGidTask<T>(protected val gidConfig: BaseTConfig) {

    abstract fun buildRequestBody(): String

    abstract fun parseResponse(responseData: String?, status: Short): T?

    /**
     * The request bytes, or null when the body can't be built.
     */
    fun buildRequestData(): ByteArray? {
        return try {
            buildRequestBody().toByteArray(Charsets.UTF_8)
        } catch (t: Throwable) {
            null
        }
    }

    fun parseResponse(responseBody: ByteArray?): T? {
        responseBody ?: return null
        val json = JSONObject(String(responseBody, Charsets.UTF_8))
        val state = json.optInt("state", 0).toShort()
        val data = json.opt("data")?.takeIf { it != JSONObject.NULL }?.toString()
        return parseResponse(data, state)
    }
}
