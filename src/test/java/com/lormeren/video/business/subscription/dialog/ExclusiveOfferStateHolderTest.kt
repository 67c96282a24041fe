package com.lormeren.video.business.subscription.dialog

import com.lormeren.video.data.datasource.preferences.BillingExpireKeys
import com.lormeren.video.data.repository.billing.ExpireTimeRepository
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.data.preferences.saveLong
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Starting the exclusive yearly offer stores its end (20 minutes ahead) where the offer's countdown reads it,
 * and leaves the retention dialog's next time alone.
 */
@RunWith(RobolectricTestRunner::class)
class ExclusiveOfferStateHolderTest {

    @Test
    fun offerStartStoresItsOwnEndTime() {
        startAppProcess()
        settleMainLooper()
        val koin = GlobalContext.get()
        val prefs = koin.get<ExpireTimeRepository>().preferencesDataSource
        val detainmentBefore = runBlocking { prefs.getSubscriptionDetainmentNextTime() }
        val start = System.currentTimeMillis()
        koin.get<ExclusiveOfferStateHolder>().setYearlyDiscountExpireTimeMs()
        try {
            settleUntil { runBlocking { prefs.getYearlyDiscountExpireTimeMs() } >= start + 1_200_000L }
            assertEquals(detainmentBefore, runBlocking { prefs.getSubscriptionDetainmentNextTime() })
        } finally {
            runBlocking { // the stores outlive the test
                prefs.dataStore.saveLong(BillingExpireKeys.yearlyDiscountExpireTimeMs, 0L)
                prefs.dataStore.saveLong(BillingExpireKeys.subscriptionDetainmentNextTime, detainmentBefore)
            }
        }
    }
}
