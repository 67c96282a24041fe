/*
 * Decides how a function may be used, and what it costs. evaluateAccess turns usage counts, quota,
 * credit cost and balance into a FunctionAccessDecision. promptFor turns that decision and the
 * experience flag into a prompt. buildPricing counts billing units for one use, either per time or
 * by video duration.
 */
@file:JvmName("FunctionAccessKt")

package com.lormeren.video.business.subscription

import kotlin.math.ceil

internal fun evaluateAccess(
    usedCount: Int,
    bonusCount: Int,
    quota: Int,
    creditCost: Double,
    balance: CreditBalanceSnapshot,
    isComplimentary: Boolean,
    pricingUnit: SubscriptionPricingUnit,
    secondsPerUnit: Double
): FunctionAccessDecision {
    // A negative usedCount is treated as invalid: it never counts as within quota and never as the
    // last free use.
    val usedCountIsInvalid = usedCount < 0
    // A quota of zero or less behaves as 1.
    val safeQuota = quota.coerceAtLeast(1)
    val safeUsedCount = usedCount.coerceAtLeast(0)
    val safeBonusCount = bonusCount.coerceAtLeast(0)
    val effectiveQuotaUses = safeUsedCount + safeBonusCount
    // For example, used 2 and bonus 1 against quota 5 gives 3 < 5, so the use is within quota.
    val withinQuota = !usedCountIsInvalid && effectiveQuotaUses < safeQuota

    // A complimentary use wins over every other rule.
    if (isComplimentary) {
        return FunctionAccessDecision(
            mode = FunctionAccessMode.FREE,
            isComplimentary = true
        )
    }

    // The negated comparison makes a NaN cost count as positive: ceil(NaN).toLong() is 0, which is
    // raised to 1 credit. A cost of 2.3 needs 3 credits, so a balance of 3 gives CREDITS and a
    // balance of 2 gives PURCHASE_REQUIRED.
    if (withinQuota && !(creditCost <= 0.0)) {
        val requiredCredits = ceil(creditCost).toLong().coerceAtLeast(1L)
        return FunctionAccessDecision(
            mode = if (balance.totalCredits >= requiredCredits) {
                FunctionAccessMode.CREDITS
            } else {
                FunctionAccessMode.PURCHASE_REQUIRED
            },
            requiredCredits = requiredCredits
        )
    }

    // Flags the point where the next use starts costing credits.
    val isLastFreeUse = when {
        usedCountIsInvalid || withinQuota -> false
        // With per-time pricing, only the use that exactly reaches the quota is flagged. With
        // duration pricing, the overshoot in units times secondsPerUnit must stay under 5: for
        // quota 3 and 10 s per unit, 3 uses gives 0 (flagged) and 4 uses gives 10 (not flagged).
        pricingUnit == SubscriptionPricingUnit.TIMES -> effectiveQuotaUses == safeQuota
        else -> (effectiveQuotaUses - safeQuota) * secondsPerUnit < 5.0
    }
    return FunctionAccessDecision(
        mode = FunctionAccessMode.FREE,
        isComplimentary = false,
        isLastFreeUse = isLastFreeUse
    )
}

internal fun promptFor(isExperience: Boolean, decision: FunctionAccessDecision): FunctionAccessPrompt =
    when (decision.mode) {
        FunctionAccessMode.FREE -> when {
            decision.isComplimentary -> FunctionAccessPrompt.NONE
            // Users without experience get the membership prompt before the last-free-use flag is
            // checked.
            !isExperience -> FunctionAccessPrompt.EXPERIENCE_MEMBERSHIP
            decision.isLastFreeUse -> FunctionAccessPrompt.NEXT_USE_CREDITS
            else -> FunctionAccessPrompt.NONE
        }

        FunctionAccessMode.CREDITS -> FunctionAccessPrompt.CREDITS_CONSUMED
        FunctionAccessMode.PURCHASE_REQUIRED -> if (isExperience) {
            FunctionAccessPrompt.BUY_CREDITS
        } else {
            FunctionAccessPrompt.UPGRADE_MEMBERSHIP
        }
    }

internal fun buildPricing(function: SubscriptionFunction, durationMs: Long): SubscriptionUsage {
    val pricingUnit = function.pricingUnit
    // Per-time pricing always costs one unit and records no duration.
    if (pricingUnit == SubscriptionPricingUnit.TIMES) {
        return SubscriptionUsage(
            count = 1,
            pricingUnit = pricingUnit,
            videoDurationMs = 0L,
            function = function
        )
    }
    val durationUnit = function.durationUnit
    val units = if (durationMs <= 0L || !durationUnit.isFinite() || durationUnit <= 0.0) {
        0
    } else {
        // For example, 61000 ms with a 30 s unit gives ceil(2.03), which is 3 units. A
        // non-positive duration or unit, a non-finite value, or a result outside the Int range
        // gives 0 units.
        val rawUnits = ceil(durationMs / 1000.0 / durationUnit)
        if (!rawUnits.isFinite() || rawUnits < 1.0 || rawUnits > Int.MAX_VALUE.toDouble()) {
            0
        } else {
            rawUnits.toInt()
        }
    }
    return SubscriptionUsage(
        count = units,
        pricingUnit = pricingUnit,
        videoDurationMs = durationMs.coerceAtLeast(0L),
        function = function
    )
}
