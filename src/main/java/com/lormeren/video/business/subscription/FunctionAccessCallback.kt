/*
 * Takes the function's price data and first checks whether access is free without any credits. It
 * settles the unit price and the quota to evaluate, then runs evaluateAccess with an empty
 * balance. When the mode is FREE, the decision goes straight to QuotaUpdater on the main thread.
 * Otherwise it fetches the credit balance through SubscriptionGidManager: BalanceResultCallback
 * re-evaluates on success, and AccessFailureCallback keeps this first decision for the failure
 * path.
 */
package com.lormeren.video.business.subscription

import billing.model.FunctionPriceData
import com.lormeren.video.analytics.CloudFunctionUsage

/** 功能价格查询结果 */
class FunctionAccessCallback(
    private val freeCount: Int?,
    private val pricingUnit: SubscriptionPricingUnit,
    private val quota: Int,
    private val priceMultiplier: Double,
    private val continuation: kotlinx.coroutines.CancellableContinuation<Boolean>,
    private val subscriptionState: SubscriptionState?,
    private val functionCode: String,
    private val usageCount: Int,
    private val callback: ((Boolean) -> Unit)?,
    private val analyticsCallback: ((CloudFunctionUsage) -> Unit)?,
    private val consumeAmount: Int,
    private val showToast: Boolean,
    private val forceRefresh: Boolean,
    private val onDismiss: (() -> Unit)?
) : (FunctionPriceData) -> Unit {
    override fun invoke(data: FunctionPriceData) {
        val realFreeCount = data.freeCount
        val realRightCount = data.rightCount
        var realPrice = data.amount
        // 传入非负的 freeCount 时以其作为单价
        if (freeCount != null && freeCount >= 0) {
            // Overrides the server amount: freeCount 0 makes the price 0.0 and also marks the
            // evaluation as complimentary, while -1 or null keeps data.amount.
            realPrice = freeCount.toDouble()
        }
        // When pricing is by seconds the caller's quota is used; for any other unit the server's
        // consumeCount replaces it.
        val realDuration = if (pricingUnit == SubscriptionPricingUnit.SECONDS) quota else data.consumeCount

        val freeAccessResult = evaluateAccess(
            usedCount = realFreeCount,
            bonusCount = realRightCount,
            quota = realDuration,
            creditCost = realPrice,
            balance = CreditBalanceSnapshot(
                0,
                0,
                0
            ),
            isComplimentary = freeCount == 0,
            pricingUnit = pricingUnit,
            secondsPerUnit = priceMultiplier
        )

        if (freeAccessResult.mode == FunctionAccessMode.FREE) {
            runOnMainThread(
                QuotaUpdater(continuation, subscriptionState, functionCode, usageCount, data.freeCount, data.rightCount, freeAccessResult, realPrice, callback, analyticsCallback, consumeAmount, quota, showToast, forceRefresh)
            )
        } else {
            val onSuccess = BalanceResultCallback(data, realDuration, realPrice, freeCount, pricingUnit, priceMultiplier, subscriptionState, continuation, forceRefresh, onDismiss, functionCode, usageCount, callback, analyticsCallback, consumeAmount, quota, showToast)
            val onFailure = AccessFailureCallback(freeAccessResult, onDismiss, continuation, forceRefresh)
            SubscriptionGidManager.withGid(CreditBalanceFetchAction(onSuccess, onFailure))
        }
    }
}
