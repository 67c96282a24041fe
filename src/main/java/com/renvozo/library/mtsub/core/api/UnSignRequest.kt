/*
 * Asks the server to cancel a subscription contract, sending only its contract ID.
 */
package com.renvozo.library.mtsub.core.api

class UnSignRequest(private val contractId: String) :
    SubRequest("/v2/contract/sub/un_sign.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(2).apply {
            put("contract_id", contractId)
        }
    }

    override fun getEventName(): String =
        "mtsub_un_sign"
}
