package com.lormeren.video.business.subscription

import billing.model.VipInfoByEntranceData
import com.google.gson.Gson
import com.lormeren.video.business.editor.FreeTrialTipsStateHolder
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.billing.SubStateCallback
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

    /** Once the store has answered "not a member", the query counts as settled, and the editor still offers the free trial. */
    @Test
    fun storeAnsweringNotAMemberLeavesAFreeTrialUser() {
        startAppProcess()
        val koin = GlobalContext.get()
        val billing = koin.get<BillingRepository>()
        val notMember = Gson().fromJson("{\"vip_info\":{\"is_vip\":false}}", VipInfoByEntranceData::class.java)
        SubscriptionGidManager.withGid { SubStateCallback(it, billing, false).onCallback(notMember) }
        settleMainLooper()
        assertTrue(billing.subQuerySettled.value)
        val tips = koin.get<FreeTrialTipsStateHolder>()
        tips.onClickEntity(false) // a paid makeup picked, as the makeup tab hands it on
        settleMainLooper()
        assertTrue(tips.isTrialActive)
        billing.mutableSubscriber.value = false // later tests start before the store's answer
    }
}
