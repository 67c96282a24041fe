/*
 * Redeems a code for an app, sending the app ID, code and trace ID. Overseas builds report device
 * 5, other builds device 2.
 */
package com.renvozo.library.mtsub.core.api

import appcontext.AppContextHolder
import billing.model.UseRedeemCodeReqData

class UseRedeemCodeRequest(private val request: UseRedeemCodeReqData) :
    SubRequest("/v2/promote/use_redeem_code.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(8).apply {
            put("app_id", request.appId.toString())
            put("redeem_code", request.redeemCode)
            put("client_business_trace_id", request.traceId)
            if (AppContextHolder.isOverseas) {
                put("device", "5")
            } else {
                put("device", "2")
            }

        }
    }

    override fun getEventName(): String =
        "mtsub_use_redeem_code"
}
