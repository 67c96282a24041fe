/*
 * Lists a user's rights. Platform comes from the channel, the account falls back to the logged-in
 * user, and optional filters and paging are sent only when set.
 */
package com.renvozo.library.mtsub.core.api

import app.account.AccountUtils
import billing.model.RightsListReqData
import com.renvozo.library.mtsub.MTSubAppOptions

class RightsListRequest(
    val request: RightsListReqData,
    private val platform: MTSubAppOptions.Channel
) :
    SubRequest("/v2/user/rights_list.json") {

    override fun buildParams(): Map<String, String> {
        val params = HashMap<String, String>(16)
        params["app_id"] = request.appId.toString()
        // Only DEFAULT maps to "1"; every other channel maps to "3".
        params["platform"] =
            if (platform == MTSubAppOptions.Channel.DEFAULT) "1" else "3"
        // A blank accountId falls back to the logged-in user, while account_type always comes from
        // the login status.
        if (request.accountId.isBlank()) {
            params["account_id"] = AccountUtils.getUserIdentifier()
        } else params["account_id"] = request.accountId
        params["account_type"] = AccountUtils.getLoginStatus()
        // type, page and count use -1 for unset, and merchant and category use an empty string.
        // For example, page 2 with count -1 sends page "2" and no count.
        if (request.type != -1) {
            params["type"] = request.type.toString()
        }
        if (request.merchant.isNotEmpty()) {
            params["merchant"] = request.merchant
        }
        if (request.category.isNotEmpty()) {
            params["category"] = request.category
        }
        if (request.page != -1) {
            params["page"] = request.page.toString()
        }
        if (request.count != -1) {
            params["count"] = request.count.toString()
        }
        return params
    }

    override fun getEventName(): String =
        "mtsub_rights_list"
}
