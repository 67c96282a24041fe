package com.lormeren.video.business.subscription

import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * With no purchase, the membership the app reads after its start-up subscription query is "not a
 * member": the billing state says unsubscribed, and the subscription holder keeps an open paywall
 * open (it closes it only for a subscriber).
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionStateHolderTest {

    @Test
    fun withoutPurchaseUserIsNotMemberAndPaywallStays() {
        startAppProcess()
        settleMainLooper() // the data module's start runs BillingRepository's query of the store stand-in
        val koin = GlobalContext.get()
        val billing = koin.get<BillingRepository>()
        val holder = koin.get<SubscriptionStateHolder>()
        holder.setSubDialogVisibility(true)
        settleMainLooper()

        runBlocking {
            assertFalse(billing.subscriberStatus.first())
            assertFalse(billing.isProOrTrialPro.first())
        }
        assertTrue(holder.subDialogVisible.value)
    }
}
