/*
 * Builds the parameters for the function user consume endpoint. It uses the same keys as the check
 * request plus message_id.
 */
package com.renvozo.library.mtsub.core.api

import appcontext.AppContextHolder

class FunctionUserConsumeRequest(
    val appId: String,
    val functionCode: String,
    val count: String,
    val messageId: String,
    val traceId: String,
    val customData: String,
    val memberGroup: String
) : SubRequest("/v2/function/user/consume.json") {

    override fun buildParams(): Map<String, String> {
        val base = HashMap<String, String>(9)
        base["app_id"] = appId
        base["function_code"] = functionCode
        base["platform"] = if (AppContextHolder.isOverseas) "3" else "1"
        base["count"] = count
        // message_id has no blank check, so an empty value still produces the key.
        base["message_id"] = messageId
        base["custom_data"] = customData
        base["client_business_trace_id"] = traceId
        // A blank memberGroup omits member_group entirely.
        if (memberGroup.isNotBlank()) {
            base["member_group"] = memberGroup
        }
        return base
    }

    override fun getEventName(): String {
        return "mtsub_function_user_consume"
    }
}
