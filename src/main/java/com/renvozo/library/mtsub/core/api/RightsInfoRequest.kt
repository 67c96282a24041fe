/*
 * Fetches rights information for one commodity, filling in the account from the logged-in user
 * when none is given.
 */
package com.renvozo.library.mtsub.core.api

import app.account.AccountUtils
import appcontext.AppContextHolder
import billing.model.RightsInfoReqData

class RightsInfoRequest(private val request: RightsInfoReqData) :
    SubRequest("/v2/user/rights_info.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>().also { params ->
            params["app_id"] = request.appId
            // A blank accountId falls back to the logged-in user's identifier. account_type always
            // comes from the login status, even when an explicit account ID is given.
            if (request.accountId.isBlank()) {
                params["account_id"] = AccountUtils.getUserIdentifier()
            } else {
                params["account_id"] = request.accountId
            }
            params["account_type"] = AccountUtils.getLoginStatus()
            params["commodity_id"] = request.commodityId
            // Overseas builds send platform 3, others 1.
            params["platform"] = if (AppContextHolder.isOverseas) "3" else "1"

        }
    }

    override fun getEventName(): String =
        "mtsub_get_rights_info"
}
