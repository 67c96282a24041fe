/*
 * Builds the parameters for the virtual-currency account balance query from an app id, a trace id
 * and the two entity ids. All four are sent even when empty.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.VirtualCurrencyBalanceReqData

/**
 * 虚拟币账户余额
 *
 * @param reqData VirtualCurrencyBalanceReqData
 */
internal class VcBalanceRequest(
    val appId: String,
    val traceId: String,
    val reqData: VirtualCurrencyBalanceReqData
) : SubRequest("/v1/virtual/account/balance.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(2).apply {
            put("app_id", appId)
            put("meidou_entity_id", reqData.meidou_entity_id)
            put("meiye_entity_id", reqData.meiye_entity_id)
            put("client_business_trace_id", traceId)
        }
    }

    override fun getEventName(): String {
        return "mtsub_get_vc_balance"
    }
}
