/*
 * Builds the query parameters for the request that lists products for an entrance business code,
 * taking them from an EntranceReqData and the app-wide overseas flag. The two flags are sent only
 * when they differ from 1, so leaving either at 1 omits its key.
 */
package com.renvozo.library.mtsub.core.api

import appcontext.AppContextHolder
import billing.model.EntranceReqData
import java.util.HashMap

class EntranceByBizCodeRequest2(
    private val params: EntranceReqData
) : SubRequest("/v1/meidou/entrance/products_by_biz_code.json") {
    override fun getEventName(): String {
        return "mtsub_md_entrance_by_biz_code"
    }

    override fun buildParams(): MutableMap<String, String?> {
        return HashMap<String, String?>(8).apply {
            this["app_id"] = params.appId.toString()
            this["entrance_biz_code"] = params.entranceBizCode
            // Overseas builds send "3" and all others send "1".
            this["platform"] = if (AppContextHolder.isOverseas) "3" else "1"
            this["verify_user_promotion"] = params.verifyUserPromotion.toString()
            this["client_business_trace_id"] = params.traceId
            putPurchasedProductIds(this)
            if (params.countdownFlag != 1) {
                this["countdown_flag"] = params.countdownFlag.toString()
            }
            if (params.userLayerFlag != 1) {
                this["user_layer_flag"] = params.userLayerFlag.toString()
            }
        }
    }

}
