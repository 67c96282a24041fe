/*
 * Builds the login vip check query from the app id and four token strings: auto-renew, non-renew,
 * non-consume and consume.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.LoginVipCheckReqData

class LoginVipCheckRequest(
    val query: LoginVipCheckReqData
) : SubRequest("/v2/user/login_vip_check.json") {

    override fun buildParams(): Map<String, String> {
        val base = HashMap<String, String>(8)
        with(query) {
            base["app_id"] = app_id
            // Here platform is fixed at "3" and use_token_check at "true", with no isOverseas
            // test, unlike the other requests in this package.
            base["platform"] = "3"
            base["use_token_check"] = "true"
            base["auto_renew_tokens"] = autoRenewTokens
            base["non_renew_tokens"] = nonRenewTokens
            base["non_consume_tokens"] = nonConsumeTokens
            base["consume_tokens"] = consumeTokens
        }
        return base
    }

    override fun getEventName(): String {
        return "mtsub_user_login_vip_check"
    }
}
