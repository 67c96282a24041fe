/*
 * Asks for an account balance; app_id is the only parameter, hence the small map capacity.
 */
package com.renvozo.library.mtsub.core.api

import java.util.HashMap

class MdBalanceRequest(
    private val appId: String
) : SubRequest("/v1/meidou/account/balance.json") {
    override fun getEventName(): String {
        return "mtsub_get_md_balance"
    }

    override fun buildParams(): MutableMap<String, String?> {
        return HashMap<String, String?>(2).apply {
            this["app_id"] = appId
        }
    }
}
