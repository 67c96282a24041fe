/*
 * Requests a page of consume log entries for an app, with an optional page size, cursor and entity
 * ids taken from a VirtualCurrencyBalanceReqData.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.VirtualCurrencyBalanceReqData
import java.util.HashMap

class MdConsumeLogRequest(
    private val appId: String,
    private val count: Int?,
    private val cursor: String?,
    private val reqData: VirtualCurrencyBalanceReqData
) : SubRequest("/v1/meidou/account/consume/log.json") {
    override fun getEventName(): String {
        return "mtsub_md_consume"
    }

    override fun buildParams(): MutableMap<String, String?> {
        return HashMap<String, String?>(2).apply {
            put("app_id", appId)
            // A null count omits the key.
            if (count != null) {
                put("count", count.toString())
            }
            // Only a null or empty cursor is dropped, so a cursor of spaces is still sent; the
            // entity ids below are dropped when blank.
            if (cursor != null && cursor.isNotEmpty()) {
                put("cursor", cursor)
            }
            with(reqData) {
                if (meidou_entity_id.isNotBlank()) {
                    put("meidou_entity_id", meidou_entity_id)
                }
                if (meiye_entity_id.isNotBlank()) {
                    put("meiye_entity_id", meiye_entity_id)
                }
            }
        }
    }
}
