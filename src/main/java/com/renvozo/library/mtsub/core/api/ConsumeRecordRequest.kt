/*
 * Builds the query parameters for the consumption-record endpoint of a virtual-currency account
 * from one VirtualRecordReqData, passing the endpoint path to SubRequest and naming the event it
 * reports. Only app_id is always sent. Every other field is added only when it carries a value, so
 * zero numbers and blank strings produce no key at all.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.VirtualRecordReqData

/**
 * 消费记录
 *
 * @param virtualRecharge VirtualRecordReqData
 */
internal class ConsumeRecordRequest(
    val virtualRecharge: VirtualRecordReqData

) : SubRequest("/v1/virtual/account/record/consume.json") {

    /**
     * A field equal to 0 or blank counts as unset. For example, startTime 0 with page 3 yields
     * only app_id and page="3". The bizAppIdBak value is sent under the device_type key, and
     * meidouBalance under meidou_entity_id.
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
        return "mtsub_my_consume"
    }
}
