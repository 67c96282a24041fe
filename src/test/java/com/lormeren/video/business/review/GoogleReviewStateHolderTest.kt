package com.lormeren.video.business.review

import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The rate prompt, asked for as the save screen does on leaving (count the share, then ask): it is
 * offered at the 3rd, 6th and 9th share, never after the 9th, and not within 60 days of its last showing.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleReviewStateHolderTest {

    @Test
    fun offeredEveryThirdShareUpToNineAndOnceInSixtyDays() = runBlocking {
        startAppProcess()
        settleMainLooper()
        val holder = GlobalContext.get().get<GoogleReviewStateHolder>()
        val day = 86_400_000L
        suspend fun share(): Boolean {
            holder.increaseShareTimes()
            return holder.isNeedShowGoogleReview()
        }
        suspend fun stored(shares: Int, lastShown: Long) {
            holder.reviewRepository.saveRequestCount(shares)
            holder.setLastShowGoogleReviewTime(lastShown)
        }
        stored(0, 0L) // never shown, nothing shared
        try {
            assertEquals(listOf(false, false, true), List(3) { share() })
            holder.setLastShowGoogleReviewTime(System.currentTimeMillis()) // as the dialog does when shown
            assertEquals(listOf(false, false, false), List(3) { share() }) // 4..6, shown today
            holder.setLastShowGoogleReviewTime(System.currentTimeMillis() - 61 * day)
            assertTrue(holder.isNeedShowGoogleReview()) // 6 shares, shown 61 days ago
            assertEquals(listOf(false, false, true), List(3) { share() }) // 7..9
            assertEquals(listOf(false, false, false), List(3) { share() }) // 10..12: past nine, never
        } finally {
            stored(0, 0L) // the stores outlive the test
        }
    }
}
