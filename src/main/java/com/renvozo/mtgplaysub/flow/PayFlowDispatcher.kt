/*
 * Decides, by pay platform and product type, whether the cashier flow checks existing purchases
 * before paying. For Google Play it queries subscription or in-app purchases. An empty list or a
 * query error just continues the chain. Found records are stored on the flow and, outside the IAB
 * and subscription platforms, sent to the server to find tokens bound to another gid; such tokens
 * raise a non-cancelable dialog whose buttons lead to DeviceChangeConfirmListener or
 * DeviceChangeCancelListener. The enabled flag set here later picks the dialog text and
 * transaction type.
 */
package com.renvozo.mtgplaysub.flow

import android.app.AlertDialog
import app.billing.ListCallback
import appcontext.AppContextHolder
import app.flow.RequestHandler
import billing.model.ErrorData2
import billing.model.GetTransactionIdReqData
import billing.model.GidsData
import billing2.PurchaseInfo
import com.renvozo.iab.googlepay.GooglePayManager
import com.renvozo.iab.googlepay.internal.util.LogUtils
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.core.api.GoogleIdRequest
import com.renvozo.library.mtsub.core.api.SubRequest
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import com.renvozo.mtgplaysub.R
import org.json.JSONObject
import java.util.AbstractList

/**
 * Queries existing Google Play purchase records and handles device-change validation.
 */
class PayFlowDispatcher : RequestHandler<CashierFlow> {

    override fun process(request: CashierFlow) {
        val bestPayInfo = request.request
        // DukPay skips the purchase query entirely; enabled is true only for product type 2.
        if (request.payPlatform == OwnPayPlatform.DUKPAY) {
            request.enabled = bestPayInfo.productType == 2
            request.advanceChain()
            return
        }
        // 2: subscription, 3: in-app product
        when (bestPayInfo.productType) {
            2 -> {
                request.enabled = true
                GooglePayManager.querySubsPurchases(PurchaseQueryCallback(request, this), true)
            }
            3 -> {
                request.enabled = false
                GooglePayManager.queryInAppPurchases(PurchaseQueryFallbackCallback(request, this))
            }
            else -> {
                request.enabled = false
                // Unknown product types continue without any query.
                request.advanceChain()
            }
        }
    }

    /**
     * Subscription variant: on the IAB and subscription platforms it also writes the records'
     * product ids to lastMessage before continuing.
     */
    class PurchaseQueryCallback(
        private val pListener: CashierFlow,
        mTimeline: PayFlowDispatcher
    ) : ListCallback {
        /**
         * A query error is not reported; the flow continues as if nothing was found.
         */
        override fun onError(code: Int, msg: String?) {
            pListener.advanceChain()
        }

        override fun onListLoaded(purchaseInfos: AbstractList<PurchaseInfo>) {
            if (purchaseInfos.size <= 0) {
                pListener.advanceChain()
                return
            }
            pListener.records = purchaseInfos
            if (AppContextHolder.isIabPlatform || AppContextHolder.isSubsPlatform) {
                val productIds = StringBuilder()
                // Each originalJson must contain productId, or getString throws; ids keep a
                // trailing comma, so records a and b give "a,b,".
                pListener.records!!.map {
                    productIds.append(JSONObject(it.originalJson).getString("productId")).append(",")
                }
                pListener.lastMessage = productIds.toString()
                pListener.advanceChain()
            } else {
                checkDeviceLimit(pListener)
            }
        }
    }

    /**
     * In-app variant: the same as the subscription variant, except that on the IAB and
     * subscription platforms lastMessage is left unchanged.
     */
    class PurchaseQueryFallbackCallback(
        private val pListener: CashierFlow,
        mTimeline: PayFlowDispatcher
    ) : ListCallback {
        override fun onError(code: Int, msg: String?) {
            pListener.advanceChain()
        }

        override fun onListLoaded(purchaseInfos: AbstractList<PurchaseInfo>) {
            if (purchaseInfos.size <= 0) {
                pListener.advanceChain()
                return
            }
            pListener.records = purchaseInfos
            if (AppContextHolder.isIabPlatform || AppContextHolder.isSubsPlatform) {
                pListener.advanceChain()
            } else {
                checkDeviceLimit(pListener)
            }
        }
    }

    companion object {
        /**
         * Requires request.records to be non-null, which both query callbacks set before calling.
         * Asks GoogleIdRequest which gid owns each token, then collects the tokens owned by a
         * different, non-blank gid.
         */
        @JvmStatic
        fun checkDeviceLimit(request: CashierFlow) {
            val tokens = StringBuilder()
            val productIds = StringBuilder()
            // Example: tokens t1 and t2 give purchaseTokens "t1,t2,"; a record missing
            // purchaseToken or productId makes getString throw.
            request.records!!.map {
                LogUtils.debug(it.originalJson)
                val ob = JSONObject(it.originalJson)
                tokens.append(ob.getString("purchaseToken")).append(",")
                productIds.append(ob.getString("productId")).append(",")
            }
            request.lastMessage = productIds.toString()
            val reqParam = GetTransactionIdReqData(
                appId = request.sessionId.toString(),
                purchaseTokens = tokens.toString(),
                traceId = request.request.traceId
            )
            GoogleIdRequest(reqParam).requestGet(
                object : MTSub.ApiCallback<GidsData> {
                    override fun onFailed2(error: ErrorData2) {
                        request.onRequestError(error)
                    }

                    override fun isHandled(): Boolean {
                        return false
                    }

                    override fun onCallback(requestBody: GidsData) {
                        val activity = request.hostActivity
                        // Collect tokens bound to another device
                        val mGidBuilder = StringBuilder()
                        requestBody.data!!.map { item ->
                            if (SubRequest.gid != item.gid && !item.gid.isNullOrBlank()) {
                                mGidBuilder.append(item.purchase_token).append(",")
                            }
                        }
                        if (mGidBuilder.isNotEmpty()) {
                            val dialogBuilder = AlertDialog.Builder(activity)
                            dialogBuilder.setTitle(R.string.mtsub2_tip_notice)
                            // enabled, set in process, picks the subscription message or the
                            // resume message.
                            if (request.enabled) {
                                dialogBuilder.setMessage(R.string.mtsub2_dc_message)
                            } else {
                                dialogBuilder.setMessage(R.string.mtsub2_dc_resume_message)
                            }
                            dialogBuilder.setPositiveButton(
                                R.string.mtsub2_dc_confirm,
                                DeviceChangeConfirmListener(request, mGidBuilder)
                            )
                            dialogBuilder.setNegativeButton(
                                R.string.mtsub2_dc_cancel,
                                DeviceChangeCancelListener(request)
                            )
                            // Back presses and outside taps cannot dismiss the dialog, so the flow
                            // moves on only through one of the two buttons.
                            dialogBuilder.setCancelable(false)
                            // Runs GoogleReviewStateHolder with the builder on the UI thread,
                            // where Android dialogs must be created.
                            activity.runOnUiThread(GoogleReviewStateHolder(dialogBuilder))
                        } else {
                            // No token belongs to another gid, so payment goes ahead with no
                            // dialog.
                            request.advanceChain()
                        }
                    }
                },
                GidsData::class.java
            )
        }
    }

}
