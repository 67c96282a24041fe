/*
 * Requests a user's contracts, filling in the account from the logged-in user when none is given.
 */
package com.renvozo.library.mtsub.core.api

import android.text.TextUtils
import app.account.AccountUtils
import billing.model.UserContractReqData

class UserContractRequest(private val request: UserContractReqData) :
    SubRequest("/v2/sub/user/contract.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(8).apply {
            put("app_id", request.appId.toString())
            // A blank accountId falls back to the logged-in user, while account_type always comes
            // from the login status.
            if (request.accountId.isBlank()) {
                put("account_id", AccountUtils.getUserIdentifier())
            } else {
                put("account_id", request.accountId)
            }
            put("account_type", AccountUtils.getLoginStatus())
            // Platform 1 is passed through; every other value, including unset ones, becomes "3".
            put("platform", if (request.platform == 1) "1" else "3")
            // TextUtils.isEmpty treats null and "" alike, so google_id is added only when it has
            // content.
            if (!TextUtils.isEmpty(request.googleId)) {
                put("google_id", request.googleId)
            }
        }
    }

    override fun getEventName(): String =
        "mtsub_user_contract"
}
