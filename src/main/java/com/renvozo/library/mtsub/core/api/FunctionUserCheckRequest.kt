/*
 * Builds the parameters for the function user check endpoint: app, function code, count, custom
 * data and trace id, plus the platform derived from isOverseas.
 */
package com.renvozo.library.mtsub.core.api

import appcontext.AppContextHolder

class FunctionUserCheckRequest(
    val appId: String,
    val functionCode: String,
    val count: String,
    val traceId: String,
    val custom_data: String,
    val memberGroup: String
) : SubRequest("/v2/function/user/check.json") {

    override fun buildParams(): Map<String, String> {
        val base = HashMap<String, String>(9)
        base["app_id"] = appId
        base["function_code"] = functionCode
        base["platform"] = if (AppContextHolder.isOverseas) "3" else "1"
        base["count"] = count
        base["custom_data"] = custom_data
        base["client_business_trace_id"] = traceId
        // When memberGroup is blank, the key is left out rather than sent as an empty value.
        if (memberGroup.isNotBlank()) {
            base["member_group"] = memberGroup
        }
        return base
    }

    override fun getEventName(): String {
        return "mtsub_function_user_check"
    }
}
