/*
 * Builds the vip info query for an entrance biz code and gates the call on an account check. The
 * account comes from the query, or from the logged-in user when the query's account id is blank.
 */
package com.renvozo.library.mtsub.core.api

import app.account.AccountUtils
import appcontext.AppContextHolder
import billing.model.VipInfoByEntranceReqData

class VipInfoByEntranceRequest(
    val query: VipInfoByEntranceReqData
) : SubRequest("/v2/user/info_by_entrance.json") {

    override fun buildParams(): Map<String, String> {
        val base = HashMap<String, String>()
        with(query) {
            base["app_id"] = appId
            // A blank accountId replaces both account_id and account_type with the logged-in
            // user's values.
            if (accountId.isBlank()) {
                base["account_id"] = AccountUtils.getUserIdentifier()
                base["account_type"] = AccountUtils.getLoginStatus()
            } else {
                base["account_id"] = accountId
                base["account_type"] = accountType
            }
            base["client_business_trace_id"] = this.traceId
            base["platform"] = if (AppContextHolder.isOverseas) "3" else "1"
            base["entrance_biz_code"] = entranceBizCode
        }
        return base
    }

    override fun isIabEnabled(): Boolean {
        // This checks query.accountType and query.accountId exactly as given, without the
        // logged-in fallback that buildParams applies. If skipAccountCheck is set, it returns true
        // before isValidAccount runs.
        return (AppContextHolder.skipAccountCheck || isValidAccount(query.accountType, query.accountId))
    }

    override fun getEventName(): String {
        return "mtsub_get_vip_info_by_entrance"
    }

}
