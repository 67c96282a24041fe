/*
 * Builds the query for the all-valid-contracts endpoint of one vip group, with a trace id and a
 * platform code, and gates the call on an account check. buildParams and isIabEnabled pick the
 * account the same way, so the identity that is checked is the identity that is sent.
 */
package com.renvozo.library.mtsub.core.api

import app.account.AccountUtils
import appcontext.AppContextHolder
import billing.model.GetValidContractByGroupReqData

class AllValidContractRequest(
    val query: GetValidContractByGroupReqData
) : SubRequest("/v2/contract/sub/get_all_valid_contract.json") {

    override fun buildParams(): Map<String, String> {
        val base = HashMap<String, String>(8)
        val query = query
        base["app_id"] = query.appId.toString()
        // When accountId is blank, the logged-in user's status and identifier replace both account
        // fields, and query.accountType is never read.
        if (query.accountId.isBlank()) {
            base["account_type"] = AccountUtils.getLoginStatus()
            base["account_id"] = AccountUtils.getUserIdentifier()
        } else {
            base["account_type"] = query.accountType.toString()
            base["account_id"] = query.accountId
        }
        base["vip_group"] = query.vipGroup
        base["client_business_trace_id"] = query.traceId
        // The test is isNotEmpty, not isNotBlank, so a whitespace-only google id is still sent.
        if (query.googleId.isNotEmpty()) {
            base["google_id"] = query.googleId
        }
        // Platform is "3" when AppContextHolder.isOverseas is true and "1" otherwise.
        base["platform"] = if (AppContextHolder.isOverseas) "3" else "1"
        return base
    }


    override fun isIabEnabled(): Boolean {
        val query = query
        val accountType =
            if (query.accountId.isBlank()) AccountUtils.getLoginStatus() else query.accountType.toString()
        val accountId =
            if (query.accountId.isBlank()) AccountUtils.getUserIdentifier() else query.accountId
        // When skipAccountCheck is set, the result is true and isValidAccount is never called.
        return AppContextHolder.skipAccountCheck || isValidAccount(accountType, accountId)
    }


    override fun getEventName(): String {
        return "mtsub_get_all_valid_contract"
    }

}
