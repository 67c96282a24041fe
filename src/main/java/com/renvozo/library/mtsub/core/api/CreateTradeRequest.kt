/*
 * Builds the fields for creating a trade and decides, through isIabEnabled, whether the request is
 * allowed for the buyer.
 */
package com.renvozo.library.mtsub.core.api

import app.account.AccountUtils
import appcontext.AppContextHolder
import billing.model.TransactionCreateReqData

class CreateTradeRequest(private val request: TransactionCreateReqData) :
    SubRequest("/v2/transaction/create.json") {

    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(8).apply {
            put("product_id", request.productId)
            // A blank buyerId falls back to the logged-in user's identifier and login status.
            // Otherwise the buyer's own ID and numeric type are sent.
            if (request.buyerId.isBlank()) {
                put("account_id", AccountUtils.getUserIdentifier())
                put("account_type", AccountUtils.getLoginStatus())
            } else {
                put("account_id", request.buyerId)
                put("account_type", request.buyerType.toString())
            }
            put("client_business_trace_id", request.traceId)
            // -1 means no promotion, so promotion_id is left out. An empty transferId or returnUrl
            // is left out in the same way.
            if (request.promotionId != -1L) {
                put("promotion_id", request.promotionId.toString())
            }

            if (request.transferId.isNotEmpty()) {
                put("transfer_id", request.transferId)
            }
            // is_outer_show is only ever sent as "true", and outer_show_channel is sent only
            // together with it.
            if (request.isOuterShow) {
                put("is_outer_show", request.isOuterShow.toString())
                if (request.outerShowChannel.isNotEmpty()) {
                    put("outer_show_channel", request.outerShowChannel)
                }
            }
            if (request.returnUrl.isNotEmpty()) {
                put("returnUrl", request.returnUrl)
            }

            // -1 leaves quantity out of the request.
            if (request.quantity != -1) {
                put("quantity", request.quantity.toString())
            }
        }
    }

    /**
     * Returns true when account validation is skipped globally. Otherwise the result comes from
     * isValidAccount, given the buyer type as a string and the buyer ID.
     */
    override fun isIabEnabled(): Boolean {
        return AppContextHolder.skipAccountValidation || isValidAccount(
            request.buyerType.toString(),
            request.buyerId
        )
    }

    override fun getEventName(): String =
        "mtsub_get_create_trade"
}
