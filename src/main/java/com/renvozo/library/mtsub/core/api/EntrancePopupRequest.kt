/*
 * Fetches entrance pop-ups for a given code, with platform and business fields set by the overseas
 * flag.
 */
package com.renvozo.library.mtsub.core.api

import appcontext.AppContextHolder

class EntrancePopupRequest(val appId: String, private val code: String) :
    SubRequest("/v2/entrance/pop_ups.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(8).apply {
            put("app_id", appId)
            // Overseas builds send platform 3 with business_flag 1; other builds send platform 1
            // with business_flag 0.
            put("platform", if (AppContextHolder.isOverseas) "3" else "1")
            put("business_flag", if (AppContextHolder.isOverseas) "1" else "0")
            // This map is passed to putPurchasedProductIds before pop_ups_code is put, so
            // pop_ups_code is written last.
            putPurchasedProductIds(this)
            put("pop_ups_code", code)
        }
    }

    override fun getEventName(): String =
        "mtsub_entrance_popup"
}
