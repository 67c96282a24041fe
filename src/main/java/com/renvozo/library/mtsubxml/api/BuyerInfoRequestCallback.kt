/*
 * Handles the reply to a VIP info request for one buyer. It converts the returned VipInfo into a
 * VipInfoByEntranceData and stores it in BuyerStore.vipInfoStore together with that buyer. It then
 * posts host.onComplete and a SubscribeSuccessTask through VipSubApiHelper.runOnMainThread. A
 * failed request only posts completion and the error.
 */
package com.renvozo.library.mtsubxml.api

import billing.model.ErrorData2
import billing.model.VipInfoData as VipInfo
import billing.model.VipInfoByEntranceData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.PayRouteCallback
import subscription.buyer.BuyerParams
import subscription.buyer.BuyerStore

class BuyerInfoRequestCallback(
    private val buyer: BuyerParams,
    private val host: PayRouteCallback
) : MTSub.ApiCallback<VipInfo> {

    override fun onFailed2(error: ErrorData2) {
        // On failure vipInfoStore is untouched. The completion is queued before the error.
        VipSubApiHelper.runOnMainThread(true) { host.onComplete() }
        VipSubApiHelper.runOnMainThread(true) { host.onError(error) }
    }

    override fun onCallback(requestBody: VipInfo) {
        // showTips and multiLevelUserIdentityText are read inside try blocks. A throw from either
        // getter gives an empty value instead of aborting the callback, and a null showTips also
        // becomes empty through orEmpty.
        val showTips = (try {
            requestBody.showTips
        } catch (e: Throwable) {
            null
        }).orEmpty()
        val identityTexts = try {
            requestBody.multiLevelUserIdentityText.toList()
        } catch (e: Throwable) {
            emptyList()
        }
        // accountId, deriveTypeName and subTypeName become empty strings when null. Membership
        // stays null when the reply has none, and its display and level names are made non-null
        // the same way.
        val vipInfoByEntranceData = VipInfoByEntranceData(
            requestBody.accountType,
            requestBody.accountId.orEmpty(),
            VipInfoByEntranceData.VipInfo(
                requestBody.isVip,
                requestBody.useVip,
                requestBody.limitType,
                requestBody.validTime,
                requestBody.invalidTime,
                requestBody.deriveType,
                requestBody.deriveTypeName.orEmpty(),

                requestBody.haveValidContract,
                requestBody.showRenewFlag,
                requestBody.inTrialPeriod,
                requestBody.trialPeriodInvalidTime,

                requestBody.subType,
                requestBody.expireDays,
                requestBody.subTypeName.orEmpty(),
                requestBody.membership?.let {
                    VipInfoByEntranceData.Membership(
                        displayName = it.displayName.orEmpty(),
                        levelName = it.levelName.orEmpty(),
                        id = it.id,
                        level = it.level
                    )
                },

                requestBody.activePromotionStatus,
                requestBody.activeProductD,
                requestBody.activeOrderId,

                showTips,
                requestBody.questionMarkFlag,
                identityTexts,
            ),
            emptyList()
        )
        // The store is written before anything is posted. The posted completion and success task
        // therefore run after the new record for this buyer is already in place.
        BuyerStore.vipInfoStore = BuyerStore.VipInfoStore(buyer, vipInfoByEntranceData)
        VipSubApiHelper.runOnMainThread(true) { host.onComplete() }
        // The success task receives the converted record, not the raw reply.
        VipSubApiHelper.runOnMainThread(true, SubscribeSuccessTask(host, vipInfoByEntranceData))
    }

    override fun isHandled(): Boolean {
        return false
    }

}
