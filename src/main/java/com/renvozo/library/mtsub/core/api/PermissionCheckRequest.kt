/*
 * Builds the permission check for one product and decides whether in-app billing applies. The
 * buyer identity comes from the request when a buyer id is given. Otherwise it comes from the
 * current login.
 */
package com.renvozo.library.mtsub.core.api

import billing.model.PermissionCheckReqData
import app.account.AccountUtils
import appcontext.AppContextHolder

/**
 * 权限检查.
 *
 */
internal class PermissionCheckRequest(
    private val request: PermissionCheckReqData,
) : SubRequest("/v2/transaction/permission_check.json") {

    override fun isIabEnabled(): Boolean {
        // The skip flag returns true before any account validation runs.
        if (AppContextHolder.skipPermissionCheck) {
            return true
        }
        return isValidAccount(request.buyer_type.toString(), request.buyer_id)
    }

    override fun buildParams(): Map<String, String?> {
        val params = HashMap<String, String?>(4)
        params["product_id"] = request.product_id

        if (request.buyer_id.isBlank()) {
            // Login status "2" uses the gid as the account id, and any other status uses the user
            // identifier. The status itself is sent as account_type.
            val buyerType = AccountUtils.getLoginStatus()
            val accountId = if (buyerType == "2") SubRequest.RequestIdentity.getGid() else AccountUtils.getUserIdentifier()
            params["account_id"] = accountId
            params["account_type"] = buyerType
        } else {
            // An explicit buyer id is sent together with the request's buyer type, ignoring the
            // current login.
            params["account_id"] = request.buyer_id
            params["account_type"] = request.buyer_type.toString()
        }
        return params
    }

    override fun getEventName(): String = "mtsub_check_product"
}
