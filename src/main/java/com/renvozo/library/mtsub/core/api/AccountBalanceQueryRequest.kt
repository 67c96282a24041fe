/*
 * Builds the parameters for the virtual-currency balance query, tagged with event name
 * mtsub_query_account_balance. The app id comes from AppContextHolder, and the caller's trace id
 * is always sent.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.VirtualCurrencyBalanceReqData
import appcontext.AppContextHolder

/**
 * 账户余额查询请求
 */
internal class AccountBalanceQueryRequest(
    private val traceId: String,
    private val reqData: VirtualCurrencyBalanceReqData,
) : SubRequest("/v1/virtual/account/balance/query_detail.json") {

    override fun buildParams(): Map<String, String?> {
        val params = HashMap<String, String?>(4)
        val context = AppContextHolder.context

        params["app_id"] = AppContextHolder.appId

        // 美豆（选填）
        if (!reqData.meidou_entity_id.isBlank()) {
            // Each entity id is sent only when it is non-blank, so a blank or whitespace-only id
            // leaves its key out of the map entirely.
            params["meidou_entity_id"] = reqData.meidou_entity_id
        }
        // 美业（选填）
        if (!reqData.meiye_entity_id.isBlank()) {
            params["meiye_entity_id"] = reqData.meiye_entity_id
        }
        params["client_business_trace_id"] = traceId
        return params
    }

    override fun getEventName(): String = "mtsub_query_account_balance"
}
