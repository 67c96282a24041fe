/*
 * Requests a page of recharge log entries; the constructor takes count before appId, unlike the
 * consume log request.
 */
package com.renvozo.library.mtsub.core.api

import java.util.HashMap

class MdRechargeLogRequest(
    private val count: Int?,
    private val appId: String,
    private val cursor: String?,
) : SubRequest("/v1/meidou/account/recharge/log.json") {
    override fun getEventName(): String {
        return "mtsub_md_re_charge"
    }

    override fun buildParams(): MutableMap<String, String?> {
        return HashMap<String, String?>(2).apply {
            this["app_id"] = appId
            if (count != null) {
                put("count", count.toString())
            }
            // A null or empty cursor omits the key, but a whitespace-only one is still sent.
            if (cursor != null && cursor.isNotEmpty()) {
                this["cursor"] = cursor
            }
        }
    }
}
