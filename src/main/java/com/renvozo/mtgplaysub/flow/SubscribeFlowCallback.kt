/*
 * Runs once Google product details arrive. It finds the SkuBean whose productId equals the
 * server's thirdProductId, chooses the requested offer or an empty offer id, and prepares
 * BillingParams. With no earlier purchase record it launches billing through payHandler. With a
 * record it first calls getRenewLevelRequest, and SubscriptionQueryCallback carries on with the
 * same builder, sku and tokenRef. Every dead end reports through onRequestError with code 20016 or
 * 20017.
 */
package com.renvozo.mtgplaysub.flow

import android.text.TextUtils
import app.account.AccountUtils
import app.analytics.Logger2
import app.analytics.SubStatistics
import app.billing.LinkedListCallback
import appcontext.AppContextHolder
import billing.model.ErrorData2
import billing.model.RenewLevelReqData
import billing2.BillingParams
import billing2.PurchaseInfo
import billing2.SkuBean
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.core.api.SubRequest
import java.util.LinkedList
import kotlin.jvm.internal.Ref

/** Callback that launches the Google subscription purchase once product details are loaded. */
class SubscribeFlowCallback(
    private val request: CashierFlow,
    private val payHandler: PayHandler,
    private val tokenRef: Ref.ObjectRef<String>
) : LinkedListCallback {

    /**
     * A null msg becomes the text "null" through toString.
     */
    override fun onError(code: Int, msg: String?) {
        val errorData2 = ErrorData2(
            errorCode = "20017",
            errorMsg = msg.toString()
        )
        request.onRequestError(errorData2)
    }

    override fun onLinkedListLoaded(result: LinkedList<SkuBean>) {
        val targetProductId = request.request.thirdProductId
        var matchedSku: SkuBean? = null
        // The loop never breaks, so if several details share the productId the last one wins.
        for (detail in result) {
            if (TextUtils.equals(targetProductId, detail.productDetails.productId)) {
                matchedSku = detail
            }
        }
        if (matchedSku == null) {
            val errorParamData = ErrorData2(
                errorCode = "20016",
                errorMsg = "查询谷歌订阅记录为空"
            )
            request.onRequestError(errorParamData)
            return
        }
        val serverPayInfo = request.request
        val requestedOfferId = SkuResolver.resolveOfferId("", serverPayInfo.product)
        // Try the requested offer first, then fall back to the base plan
        val candidateOfferIds = buildList {
            // Example: a requested id "x" gives candidates ["x", ""], while an empty requested id
            // gives only [""], so it is not tried twice.
            add(requestedOfferId)
            if (requestedOfferId.isNotBlank()) {
                add("")
            }
        }
        var selectedSku: SkuBean? = null
        for (offerId in candidateOfferIds) {
            selectedSku = matchedSku.selectOffer(offerId)
            if (selectedSku != null) {
                break
            }
        }
        if (selectedSku == null) {
            val errorParamData = ErrorData2(
                errorCode = "20016",
                errorMsg = "未找到服务端指定的 Google 订阅方案"
            )
            request.onRequestError(errorParamData)
            return
        }
        // A blank offerId on the chosen sku while a specific offer was requested means the
        // fallback was used; this is only logged.
        if (requestedOfferId.isNotBlank() && selectedSku.offerDetails?.offerId.isNullOrEmpty()) {
            Logger2.info("gps", "Google offer unavailable, fallback to base plan. requestedOfferId=$requestedOfferId")
        }
        val billingParamsBuilder = with(BillingParams.Builder()) {
            gid = SubRequest.gid
            extraInfo = serverPayInfo.traceId

            val transFerId = serverPayInfo.transferId
            // profileId is derived from transferId, which RenewalResultCallback writes onto this
            // same request.
            profileId = payHandler.buildKey(transFerId, "subs")

            merchantId = SubRequest.RequestIdentity.getMerchantId()
            skuType = "subs"
            // uid is set only for a logged-in account on the IAB or subscription platform and is
            // left unset everywhere else.
            if (AccountUtils.isLoggedIn()) {
                if (AppContextHolder.isIabPlatform ||
                    AppContextHolder.isSubsPlatform
                ) {
                    uid = AccountUtils.getAccountUserId()
                }
            }
            this
        }

        var selectedRecord: PurchaseInfo? = null
        // tokenRef.element is compared with each record's productId; a non-empty value selects the
        // last matching record, or none if nothing matches.
        if (tokenRef.element.isNotEmpty()) {
            val records = request.records
            if (records != null) {
                for (record in records) {
                    if (tokenRef.element == record.productId) {
                        selectedRecord = record
                    }
                }
            }
        } else {
            // Pick the most recent purchase
            val records = request.records
            if (records != null) {
                val iterator = records.iterator()
                if (iterator.hasNext()) {
                    // Example: purchaseTime values 100, 300, 300 select the second record, because
                    // a tie does not replace the current maximum.
                    var max: PurchaseInfo = iterator.next()
                    var maxTime = max.json.optLong("purchaseTime")
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        val time = next.json.optLong("purchaseTime")
                        if (maxTime < time) {
                            maxTime = time
                            max = next
                        }
                    }
                    selectedRecord = max
                }
            }
        }

        // With no record to renew from, a fresh purchase starts and its launch is logged first.
        if (selectedRecord == null) {
            SubStatistics.trackGooglePayStart(
                request.cancelable,
                request.lastState.toString(),
                selectedSku.toString(),
                true,
                serverPayInfo.traceId
            )
            val billingParams = billingParamsBuilder.build()
            payHandler.launchBilling(selectedSku, request.hostActivity, billingParams)
        } else {
            val token = selectedRecord.productId
            // A record with a null or empty productId cannot feed the renewal request and ends the
            // flow with error 20017.
            if (token != null && token.isNotEmpty()) {
                val renewLevelReqData = RenewLevelReqData(
                    appId = request.sessionId.toString(),
                    googleOrderId = selectedRecord.json.optString("orderId"),
                    productId = serverPayInfo.productId,
                    traceId = serverPayInfo.traceId
                )
                MTSub.getRenewLevelRequest(
                    renewLevelReqData,
                    SubscriptionQueryCallback(
                        selectedRecord,
                        selectedSku,
                        billingParamsBuilder,
                        tokenRef,
                        request,
                        payHandler
                    )
                )
            } else {
                val msg = "ph sku null, $selectedRecord"
                Logger2.info("gps", msg)
                request.onRequestError(
                    ErrorData2(
                        "20017",
                        msg
                    )
                )
            }
        }
    }
}
