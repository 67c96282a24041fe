/*
 * Claims the retention offer with app id, contract id and pay channel. It uses the same data type
 * as the judge request but sends no ab_codes.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.RetentionJudgeReqData

/**
 * 领取留存优惠
 */
internal class RetentionReceiveRequest(
    private val request: RetentionJudgeReqData,
) : SubRequest("/v2/promote/retention/receive.json") {

    override fun buildParams(): Map<String, String?> {
        val params = HashMap<String, String?>()
        params["app_id"] = request.appId
        params["contract_id"] = request.contractId
        params["pay_channel"] = request.payChannel
        return params
    }

    override fun getEventName(): String = "mtsub_retention_receive"
}
