/*
 * Builds the parameters for listing the marketing modules available for an entrance code, app and
 * VIP group, tagged with a trace id.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.GetMarketingModuleReqData
import kotlin.jvm.JvmOverloads

/**
 * 可用活动模块描述
 *
 * @param request GetMarketingModuleReqData
 * @param appointVipType Boolean 是否携带appoint_vip_type
 */
internal class MarketingModuleRequest @JvmOverloads constructor(
    val request: GetMarketingModuleReqData,
    val appointVipType: Boolean = false
) : SubRequest("/v2/entrance/marketing/get_marketing_module.json") {

    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(4).apply {
            put("entrance_biz_code", request.entranceBizCode)
            put("app_id", request.appId)
            put("vip_group", request.vipGroup)
            // appoint_vip_type needs both the constructor switch, which defaults to false and has
            // a one-argument overload for Java via JvmOverloads, and a request value other than
            // -1. For example, switch true with value 2 sends "2", while value -1 sends nothing.
            if (appointVipType && request.appointVipType != -1) {
                put("appoint_vip_type", request.appointVipType.toString())
            }
            put("client_business_trace_id", request.traceId)
        }
    }

    override fun getEventName(): String {
        return "mtsub_get_marketing_module"
    }
}
