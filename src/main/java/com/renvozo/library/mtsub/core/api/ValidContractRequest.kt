/*
 * Builds the parameters for fetching a user's valid Google Play contracts without a VIP group or
 * trace id, and reports IAB enablement from the same resolved account.
 */
package com.renvozo.library.mtsub.core.api

import app.account.AccountUtils
import billing.model.GetValidContractReqData
import appcontext.AppContextHolder

/**
 * 获取用户可用的Gp合约
 *
 * @param request GetValidContractReqData
 */
internal class ValidContractRequest(
    val request: GetValidContractReqData
) : SubRequest("/v2/contract/sub/get_valid_contract.json") {

    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(8).apply {
            put("app_id", request.appId.toString())
            // accountId is nullable here, so null and blank both fall back to the logged-in
            // account. In the else branch the value is already non-null, so orEmpty only satisfies
            // the type.
            if (request.accountId.isNullOrBlank()) {
                put("account_type", AccountUtils.getLoginStatus())
                put("account_id", AccountUtils.getUserIdentifier())
            } else {
                put("account_type", request.accountType.toString())
                put("account_id", request.accountId.orEmpty())
            }
            put(
                "platform",
                if (request.platform == 1) "1" else "3"
            )
        }
    }

    override fun getEventName(): String {
        return "mtsub_get_valid_contract"
    }

    /**
     * The account is resolved exactly as in buildParams, so this check and the sent parameters
     * agree.
     */
    override fun isIabEnabled(): Boolean {
        val accountType =
            if (request.accountId.isNullOrBlank()) AccountUtils.getLoginStatus() else request.accountType.toString()
        val accountId =
            request.accountId.orEmpty().ifBlank { AccountUtils.getUserIdentifier() }
        return AppContextHolder.isIabEnabled || isValidAccount(accountType, accountId)
    }
}
