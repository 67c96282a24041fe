package com.lormeren.video.business.subscription

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.lormeren.video.data.repository.ProductConfigRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.context.GlobalContext

object MtsubEntry {
    internal var lastPurchaseClickTime = 0L

    fun showPurchasePage(now: Long, entry: SubscriptionPurchaseEntry, activity: FragmentActivity, source: Int?, materialId: String?, functionId: String?, onClosed: (Boolean) -> Unit) {
        activity.lifecycleScope.launch {
            // A failed Koin lookup becomes null, which leaves every flag below false. MEMBER and
            // FUNCTION_LIMIT then fall back to SUBSCRIPTION_PAGE.
            val productConfigRepository = runCatching { GlobalContext.get().get<ProductConfigRepository>() }.getOrNull()
            runCatching { productConfigRepository?.initialize() }
            // 等待 Google 国家码就绪（或超时）
            awaitGoogleCountryReady(now)
            // 最多等待 3 秒，直到 subscriberStateFlow 为 true；超时后继续
            val billingRepository = runCatching { GlobalContext.get().get<BillingRepository>() }.getOrNull()
            if (billingRepository != null) {
                // Waits at most 3 s for the subscriber state to turn true. If it is already true,
                // this returns at once. A non-subscriber always waits the full 3 s, then continues
                // with whatever state is current.
                withTimeoutOrNull(3_000L) {
                    billingRepository.subscriberStateFlow
                        .filter { it }
                        .first()
                }
            }
            val isT3 = productConfigRepository?.t3StateFlow?.value == true
            // first() suspends until the flow emits, unlike the .value reads beside it.
            val isSubscriber = billingRepository?.subscriberFlow?.first() == true
            val hasValidContract = billingRepository?.hasValidContractStateFlow?.value == true
            // 根据入口与用户状态选择购买页
            val target = when (entry) {
                // Order matters: the subscriber checks run before T3, so a subscriber who is also
                // T3 never gets the fused page.
                SubscriptionPurchaseEntry.MEMBER -> when {
                    isSubscriber && hasValidContract -> SubscriptionPurchaseTarget.SUBSCRIPTION_MANAGEMENT_PAGE
                    isSubscriber -> SubscriptionPurchaseTarget.SUBSCRIPTION_PAGE
                    isT3 -> SubscriptionPurchaseTarget.FUSED_MEMBER_PAGE
                    else -> SubscriptionPurchaseTarget.SUBSCRIPTION_PAGE
                }

                // Users who are neither T3 nor subscribers see the subscription page instead of
                // credits.
                SubscriptionPurchaseEntry.CREDIT ->
                    if (!isT3 && !isSubscriber) SubscriptionPurchaseTarget.SUBSCRIPTION_PAGE
                    else SubscriptionPurchaseTarget.CREDIT_H5

                SubscriptionPurchaseEntry.FUNCTION_LIMIT -> when {
                    isSubscriber -> SubscriptionPurchaseTarget.CREDIT_HALF_WINDOW
                    isT3 -> SubscriptionPurchaseTarget.FUSED_MEMBER_PAGE
                    else -> SubscriptionPurchaseTarget.SUBSCRIPTION_PAGE
                }
            }

            val pointArgs = MTSubWindowConfig.PointArgs().apply {
                source?.let { this.source = it }
                this.materialId = materialId
                this.functionId = functionId
                // The when is exhaustive over the targets, so any new target also needs a subcode.
                customParams["subcode"] = when (target) {
                    SubscriptionPurchaseTarget.SUBSCRIPTION_PAGE,
                    SubscriptionPurchaseTarget.SUBSCRIPTION_MANAGEMENT_PAGE -> "Airvid_SubscribeTab"
                    SubscriptionPurchaseTarget.CREDIT_H5,
                    SubscriptionPurchaseTarget.CREDIT_HALF_WINDOW -> "Airvid_CreditTab"
                    SubscriptionPurchaseTarget.FUSED_MEMBER_PAGE -> "Airvid_Subscribe_CreditTabs"
                }
            }

            // The page opens only once the activity is resumed. If the activity is destroyed
            // first, the coroutine is cancelled, no page opens and onClosed is never called.
            activity.lifecycle.withResumed {
                when (target) {
                    SubscriptionPurchaseTarget.SUBSCRIPTION_PAGE -> {
                        SubscriptionGidManager.withGid(MemberPageAction(false, activity, pointArgs, MemberPageCallback(true, onClosed, activity), true))
                    }

                    SubscriptionPurchaseTarget.SUBSCRIPTION_MANAGEMENT_PAGE -> {
                        // Passing false keeps the payment-in-progress flag set when this page
                        // closes.
                        SubscriptionGidManager.withGid(MemberPageAction(false, activity, pointArgs, MemberPageCallback(false, onClosed, activity), false))
                    }

                    SubscriptionPurchaseTarget.CREDIT_H5 -> {
                        openCreditTab(activity)
                    }

                    SubscriptionPurchaseTarget.CREDIT_HALF_WINDOW -> {
                        showCreditPurchaseHalfWindow(activity, pointArgs, onClosed)
                    }

                    SubscriptionPurchaseTarget.FUSED_MEMBER_PAGE -> {
                        SubscriptionGidManager.withGid(MemberPageAction(true, activity, pointArgs, MemberPageCallback(true, onClosed, activity), true))
                    }
                }
            }
        }
    }
}
