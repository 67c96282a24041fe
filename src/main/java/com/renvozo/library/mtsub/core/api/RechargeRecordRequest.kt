/*
 * Builds the query parameters for the recharge-record endpoint of a virtual-currency account from
 * a VirtualRecordReqData. It matches the consumption-record request key for key and differs only
 * in endpoint path and event name.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.VirtualRecordReqData

/**
 * 充值记录
 *
 * @param virtualRecharge VirtualRecordReqData
 */
internal class RechargeRecordRequest(
    val virtualRecharge: VirtualRecordReqData
) : SubRequest("/v1/virtual/account/record/recharge.json") {

    /**
     * app_id is unconditional, and the remaining ten fields are each sent only when non-zero or
     * non-blank, so filters left at 0 or blank are absent from the request. For example, endTime
     * 0, count 20 and accountId "" yield app_id and count="20" plus any other set fields.
     * bizAppIdBak travels as device_type and meidouBalance as meidou_entity_id.
     */
    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(16).apply {
            put("app_id", virtualRecharge.app_id)
            if (virtualRecharge.startTime != 0) {
                put("start_time", virtualRecharge.startTime.toString())
            }
            if (virtualRecharge.endTime != 0) {
                put("end_time", virtualRecharge.endTime.toString())
            }
            if (virtualRecharge.bizAppId.isNotBlank()) {
                put("biz_app_id", virtualRecharge.bizAppId)
            }
            if (virtualRecharge.bizAppIdBak.isNotBlank()) {
                put("device_type", virtualRecharge.bizAppIdBak)
            }
            if (virtualRecharge.page != 0) {
                put("page", virtualRecharge.page.toString())
            }
            if (virtualRecharge.count != 0) {
                put("count", virtualRecharge.count.toString())
            }
            if (virtualRecharge.accountId.isNotBlank()) {
                put("account_id", virtualRecharge.accountId)
            }
            if (virtualRecharge.accountType != 0) {
                put("account_type", virtualRecharge.accountType.toString())
            }
            if (virtualRecharge.meidouBalance.isNotBlank()) {
                put("meidou_entity_id", virtualRecharge.meidouBalance)
            }
            if (virtualRecharge.meiyeEntityId.isNotBlank()) {
                put("meiye_entity_id", virtualRecharge.meiyeEntityId)
            }
        }
    }

    override fun getEventName(): String {
        return "mtsub_my_re_charge"
    }
}
