package com.lormeren.video.business.subscription

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import com.lormeren.video.data.repository.billing.BillingRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * With no purchase, the membership the app reads after its start-up subscription query is "not a
 * member": the billing state says unsubscribed, and the subscription holder keeps an open paywall
 * open (it closes it only for a subscriber).
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionStateHolderTest {

    @Test
    fun withoutPurchaseUserIsNotMemberAndPaywallStays() {
        val app = RuntimeEnvironment.getApplication()
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers
        for (info in providers.sortedByDescending { it.initOrder }) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
        settle() // the data module's start runs BillingRepository's query of the store stand-in
        val koin = GlobalContext.get()
        val billing = koin.get<BillingRepository>()
        val holder = koin.get<SubscriptionStateHolder>()
        holder.setSubDialogVisibility(true)
        settle()

        runBlocking {
            assertFalse(billing.subscriberStatus.first())
            assertFalse(billing.isProOrTrialPro.first())
        }
        assertTrue(holder.subDialogVisible.value)
    }

    private fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        Thread.sleep(50)
    }
}
