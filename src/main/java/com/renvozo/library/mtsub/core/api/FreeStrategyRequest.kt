/*
 * Builds the query for the free-use strategy of a function. Counts and ids are passed through as
 * strings without parsing.
 */
package com.renvozo.library.mtsub.core.api

import appcontext.AppContextHolder

class FreeStrategyRequest(
    val appId: String,
    val functionCode: String,
    val count: String,
    val queryGroup: String,
    val traceId: String,
    val customData: String,
    val memberGroup: String
) : SubRequest("/v2/function/strategy/free.json") {

    override fun buildParams(): Map<String, String> {
        val base = HashMap<String, String>(9)
        base["app_id"] = appId
        base["function_code"] = functionCode
        base["platform"] = if (AppContextHolder.isOverseas) "3" else "1"
        base["count"] = count
        base["query_group"] = queryGroup
        // This endpoint takes the camel-case key customData, while the check and consume requests
        // send custom_data.
        base["customData"] = customData
        base["client_business_trace_id"] = traceId
        // member_group is sent only when it is non-blank.
        if (memberGroup.isNotBlank()) {
            base["member_group"] = memberGroup
        }
        return base
    }

    override fun getEventName(): String {
        return "mtsub_get_function_strategy_free"
    }
}
