/*
 * Builds the parameters for fetching a user's valid Google Play contracts within one VIP group,
 * and decides whether the request counts as in-app-billing enabled. buildParams and isIabEnabled
 * resolve the account the same way: a blank accountId means the current login from AccountUtils
 * supplies both the type and the id.
 */
package com.renvozo.library.mtsub.core.api

import app.account.AccountUtils
import billing.model.GetValidContractByGroupReqData
import appcontext.AppContextHolder

/**
 * 获取用户（指定产品组）可用的Gp合约
 *
 * @param request GetValidContractByGroupReqData
 */
internal class ValidContractByGroupRequest(
    val request: GetValidContractByGroupReqData
) : SubRequest("/v2/contract/sub/valid_contract_by_group.json") {

    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(8).apply {
            put("app_id", request.appId.toString())
            if (request.accountId.isBlank()) {
                put("account_type", AccountUtils.getLoginStatus())
                put("account_id", AccountUtils.getUserIdentifier())
            } else {
                put("account_type", request.accountType.toString())
                put("account_id", request.accountId)
            }
            put("vip_group", request.vipGroup)
            put("client_business_trace_id", request.traceId)
            if (request.googleId.isNotEmpty()) {
                put("google_id", request.googleId)
            }
            // Any platform value other than 1 is sent as "3", so 0 and 2 both become "3".
            put(
                "platform",
                if (request.platform == 1) "1" else "3"
            )
        }
    }

    override fun getEventName(): String {
        return "mtsub_get_valid_contract_by_group"
    }

    override fun isIabEnabled(): Boolean {
        val accountType =
            if (request.accountId.isBlank()) AccountUtils.getLoginStatus() else request.accountType.toString()
        val accountId =
            request.accountId.ifBlank { AccountUtils.getUserIdentifier() }
        // Returns true when the global IAB flag is on. Otherwise it defers to isValidAccount with
        // the same account type and id that buildParams sends.
        return AppContextHolder.isIabEnabled || isValidAccount(accountType, accountId)
    }
}
