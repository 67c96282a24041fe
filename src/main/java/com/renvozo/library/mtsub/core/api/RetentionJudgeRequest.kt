/*
 * Builds the retention-offer judge query: app id, contract id, pay channel and AB codes, all from
 * the request data.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.RetentionJudgeReqData

/**
 * 留存优惠判定
 */
internal class RetentionJudgeRequest(
    private val request: RetentionJudgeReqData,
) : SubRequest("/v2/promote/retention/judge.json") {

    override fun buildParams(): Map<String, String?> {
        val params = HashMap<String, String?>()
        params["app_id"] = request.appId
        params["contract_id"] = request.contractId
        params["pay_channel"] = request.payChannel
        params["ab_codes"] = request.abCodes
        return params
    }

    override fun getEventName(): String = "mtsub_retention_judge"
}
