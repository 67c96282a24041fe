/*
 * Builds the status check for one transaction: type, id and trace id from the request data. It is
 * tagged mtsub_check_status.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.ProgressCheckReqData

/**
 * 进度检查.
 *
 */
internal class ProgressCheckRequest(
    private val request: ProgressCheckReqData,
) : SubRequest("/v2/transaction/progress_check.json") {

    override fun buildParams(): Map<String, String?> {
        val params = HashMap<String, String?>(4)

        params["transaction_type"] = request.transactionType.toString()
        params["transaction_id"] = request.transactionId
        params["client_business_trace_id"] = request.traceId
        return params
    }

    override fun getEventName(): String = "mtsub_check_status"
}
