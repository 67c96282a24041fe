/*
 * Builds the contract cancellation parameters. When account_id is blank it falls back to the
 * logged-in account's status and identifier.
 */
package com.renvozo.library.mtsub.core.api

import app.account.AccountUtils

class RelieveContractRequest(
    private val accountType: Int,
    private val contractId: String,
    private val account_id: String,
    private val traceId: String,
) : SubRequest("/v2/contract/sub/relieve_contract.json") {

    override fun buildParams(): Map<String, String?> {
        val params = HashMap<String, String?>(8)
        // A blank account id ignores the accountType argument as well, so type and id always come
        // from the same source.
        val isCustomAccount = account_id.isNotBlank()
        params["contract_id"] = contractId
        params["account_type"] =
            if (isCustomAccount) accountType.toString() else AccountUtils.getLoginStatus()
        params["account_id"] =
            if (isCustomAccount) account_id else AccountUtils.getUserIdentifier()
        params["client_business_trace_id"] = traceId
        return params
    }

    override fun getEventName(): String = "mtsub_relieve_contract"
}
