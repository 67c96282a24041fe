/*
 * Forwards transfer data to the server and may add a channel_scene key to big_data. isIabEnabled
 * decides eligibility from a uid inside base_data.
 */
package com.renvozo.library.mtsub.core.api

import appcontext.AppContextHolder
import billing.model.TransferData
import com.google.gson.JsonParser
import org.json.JSONObject

class TransferDataRequest(private val request: TransferData) :
    SubRequest("/v2/transaction/transfer_data.json") {

    override fun buildParams(): MutableMap<String, String> {
        val params = HashMap<String, String>(8)
        params["base_data"] = request.base_data
        params["business_data"] = request.business_data
        var bigData = request.big_data
        // When channel scenes are enabled, big_data is parsed as a JSON object (a blank value
        // starts as {}) and gains channel_scene. For example, {"a":1} gains
        // "channel_scene":"domestic_google". If parsing fails, the original string is sent.
        if (AppContextHolder.isChannelSceneEnabled) {
            try {
                val jo = if(bigData.isBlank()) JSONObject() else JSONObject(bigData)
                jo.put("channel_scene", "domestic_google")
                bigData = jo.toString()
            } catch (e: Exception) {
                // ignore
            }
        }
        params["big_data"] = bigData
        params["client_business_trace_id"] = request.trace_id
        return params
    }

    override fun isIabEnabled(): Boolean {
        // && binds tighter than ||, so skipAccountValidation on its own is enough. Otherwise only
        // overseas builds qualify, and only if base_data parses to a JSON object with a non-blank
        // uid. Any parse or conversion error gives false.
        return AppContextHolder.skipAccountValidation || AppContextHolder.isOverseas && try {
            val jsonElement = JsonParser().parse(request.base_data)
            jsonElement.isJsonObject && jsonElement.asJsonObject["uid"]?.asString.isNullOrBlank().not()
        } catch (e: Exception) {
            false
        }
    }

    override fun getEventName(): String =
        "mtsub_transaction_transfer_data"
}
