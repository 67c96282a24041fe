/*
 * Records one granted function use in the shared SubscriptionState, then fires the optional
 * callbacks, may show a prompt, and resumes the waiting continuation with true. It changes that
 * state object in place: the usage cache, isPending, lastSyncTime, discountRate and isMember. Any
 * other holder of the object sees the new values. A null usage skips only the state changes.
 */
package com.lormeren.video.business.subscription

import com.lormeren.video.analytics.CloudFunctionUsage
import kotlinx.coroutines.CancellableContinuation

class QuotaUpdater(
    val scope: CancellableContinuation<Boolean>,
    val usage: SubscriptionState?,
    val functionCode: String,
    val increment: Int,
    val limit: Int,
    val bonus: Int,
    val decision: FunctionAccessDecision,
    val credits: Double,
    val onPaidUsage: ((Boolean) -> Unit)?,
    val onUsageEvent: ((CloudFunctionUsage) -> Unit)?,
    val unitCost: Int,
    val count: Int,
    val shouldReport: Boolean,
    val requestId: Boolean,
) : () -> Unit {
    override fun invoke() {
        val finalRequiredCredits = decision.requiredCredits
        val paymentMode = decision.mode
        // Returns before any state change or callback, so a cancelled caller leaves usage
        // untouched.
        if (!scope.isActive) return

        val currentUsage = usage
        if (currentUsage != null) {
            val cache = currentUsage.cache
            if (!decision.isComplimentary && limit >= 0) {
                val realLimit = (limit.toLong() + bonus.coerceAtLeast(0))
                val newUmsage = cache[functionCode] ?: 0
                // The count is capped at limit plus any positive bonus. For example, cached 6,
                // increment 3, limit 5 and bonus 2 store min(9, 7) = 7.
                cache[functionCode] = minOf(((newUmsage + increment.toLong())), (realLimit))
                    .coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                // This sets pending only if the stored count grew, so a use already at the cap
                // leaves it unset.
                currentUsage.isPending =
                    currentUsage.isPending || (cache[functionCode] ?: 0) > newUmsage
            }
            currentUsage.isPending =
                currentUsage.isPending || paymentMode == FunctionAccessMode.FREE || limit < 0

            currentUsage.lastSyncTime += finalRequiredCredits
            if (paymentMode == FunctionAccessMode.CREDITS) {
                currentUsage.discountRate += credits
            }
            currentUsage.isMember = currentUsage.isMember || decision.isLastFreeUse
        }
        onPaidUsage?.invoke(paymentMode == FunctionAccessMode.CREDITS)
        onUsageEvent?.invoke(
            CloudFunctionUsage.CloudFunctionUsageFactory.create(
                isCredit = paymentMode == FunctionAccessMode.CREDITS,
                cost = credits,
                imageNum = unitCost,
                currentBalance = limit,
                quota = count
            )
        )
        if (shouldReport) {
            showAccessPrompt(
                promptLevel = promptFor(requestId, decision),
                parameter = finalRequiredCredits
            )
        }
        resumeIfActive(scope, true)
    }
}
