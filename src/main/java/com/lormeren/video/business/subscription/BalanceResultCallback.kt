/*
 * Re-evaluates feature access once the credit balance arrives. It builds a balance snapshot from
 * the response, reduced by the local subscription state when there is one. The snapshot goes into
 * evaluateAccess together with the price data's counts and the quota, price and pricing settings
 * captured by FunctionAccessCallback. Then, on the main thread, it either opens the credit
 * purchase flow or hands the decision to QuotaUpdater.
 */
package com.lormeren.video.business.subscription

import billing.model.BalanceResponse
import billing.model.FunctionPriceData
import com.lormeren.video.analytics.CloudFunctionUsage

/** 余额查询成功：按余额重新评估访问 */
class BalanceResultCallback(
    private val data: FunctionPriceData,
    private val quota: Int,
    private val price: Double,
    private val freeCount: Int?,
    private val pricingUnit: SubscriptionPricingUnit,
    private val priceMultiplier: Double,
    private val subscriptionState: SubscriptionState?,
    private val continuation: kotlinx.coroutines.CancellableContinuation<Boolean>,
    private val forceRefresh: Boolean,
    private val onDismiss: (() -> Unit)?,
    private val functionCode: String,
    private val usageCount: Int,
    private val callback: ((Boolean) -> Unit)?,
    private val analyticsCallback: ((CloudFunctionUsage) -> Unit)?,
    private val consumeAmount: Int,
    private val effectiveQuota: Int,
    private val showToast: Boolean
) : (BalanceResponse) -> Unit {
    override fun invoke(balance: BalanceResponse) {
        val realFreeCount = data.freeCount
        val realRightCount = data.rightCount
        val rawCreditBalance = CreditBalanceSnapshot(
            balance.beans,
            balance.extra,
            balance.total
        )
        // 有本地订阅状态时，从可用积分中扣除其记录值（不低于 0）
        val creditBalance = subscriptionState?.let {
            // Subtracts the state's lastSyncTime from total credits with a floor of zero, so total
            // 50 with lastSyncTime 80 gives 0; premium and bonus credits stay as returned.
            val balance = (rawCreditBalance.totalCredits - it.lastSyncTime).coerceAtLeast(0L)
            CreditBalanceSnapshot(
                rawCreditBalance.premiumCredits,
                rawCreditBalance.bonusCredits,
                balance
            )
        } ?: rawCreditBalance

        // isComplimentary is true only when the caller passed freeCount 0; null or any other value
        // counts as not complimentary.
        val billingResult = evaluateAccess(
            usedCount = realFreeCount,
            bonusCount = realRightCount,
            quota = quota,
            creditCost = price,
            balance = creditBalance,
            isComplimentary = freeCount == 0,
            pricingUnit = pricingUnit,
            secondsPerUnit = priceMultiplier
        )

        when (billingResult.mode) {
            FunctionAccessMode.PURCHASE_REQUIRED -> {
                runOnMainThread(ActiveCreditPurchaseAction(billingResult, onDismiss, continuation, forceRefresh))
            }
            else -> {
                // Every mode other than PURCHASE_REQUIRED goes to QuotaUpdater, which gets
                // effectiveQuota (the quota FunctionAccessCallback received, not the possibly
                // replaced realDuration) with the evaluated decision and price.
                runOnMainThread(
                    QuotaUpdater(continuation, subscriptionState, functionCode, usageCount, data.freeCount, data.rightCount, billingResult, price, callback, analyticsCallback, consumeAmount, effectiveQuota, showToast, forceRefresh)
                )
            }
        }
    }
}
