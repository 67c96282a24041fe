/*
 * A generic request: its path, form fields and extra headers all come from one CommandRequestData.
 */
package com.renvozo.library.mtsub.core.api

import appcontext.AppContextHolder
import billing.model.CommandRequestData
import okhttp3.Request

class CommandRequest(val requestData: CommandRequestData) :
    SubRequest(requestData.url) {

    override fun buildParams(): MutableMap<String, String> {
        // Writes straight into requestData.data, so the caller's map is changed and then returned.
        // Overseas builds send platform 3, account type 2 and the overseas account ID; other
        // builds send platform 1, type 1 and the data's uid.
        requestData.data["platform"] = if (AppContextHolder.isOverseas) "3" else "1"
        requestData.data["account_type"] = if (AppContextHolder.isOverseas) "2" else "1"
        requestData.data["account_id"] =
            if (AppContextHolder.isOverseas) {
                AppContextHolder.overseasAccountId
            } else {
                requestData.uid
            }
        return requestData.data
    }

    override fun addAccessTokenHeader(requestBuilder: Request.Builder) {
        // The extra headers are applied after the superclass headers. Request.Builder.header
        // replaces a header that has the same name, so entries in requestData.header win.
        super.addAccessTokenHeader(requestBuilder)
        requestData.header.forEach {
            requestBuilder.header(it.key, it.value)
        }
    }

    override fun getEventName(): String =
        "mtsub_command_request"
}
