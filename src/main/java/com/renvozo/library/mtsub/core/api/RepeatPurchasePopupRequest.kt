/*
 * Builds the repeat purchase popup query from the bound and current uid/gid pairs and a type
 * string.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.RepeatPurchasePopupReqData

class RepeatPurchasePopupRequest(
    val query: RepeatPurchasePopupReqData
) : SubRequest("/v2/user/repeat_purchase_popup.json") {

    override fun buildParams(): Map<String, String> {
        val base = HashMap<String, String>(8)
        with(query) {
            // None of these values is checked, so empty ids are sent as empty strings rather than
            // omitted.
            base["bind_uid"] = bindUid
            base["bind_gid"] = bindGid
            base["now_uid"] = nowUid
            base["now_gid"] = nowGid
            base["type"] = type
        }
        return base
    }

    override fun getEventName(): String {
        return "mtsub_user_repeat_purchase_popup"
    }
}
