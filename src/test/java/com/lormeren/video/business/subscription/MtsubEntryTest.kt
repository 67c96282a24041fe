package com.lormeren.video.business.subscription

import android.net.Uri
import com.lormeren.video.subscriptionHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The credit records (as the credit screen opens them) open in the credit web page, which loads the
 * wallet's records with the app's tracking flag; back on the page's first entry closes it.
 */
@RunWith(RobolectricTestRunner::class)
class MtsubEntryTest {

    @Test
    fun creditRecordsOpenInTheCreditWebPage() {
        val activity = subscriptionHost()
        MtsubEntry.openRecords(activity)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(CreditWebActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(CreditWebActivity::class.java, intent).setup().get()
        val loaded = Uri.parse(shadowOf(page.binding.creditWebView).lastLoadedUrl)
        assertEquals("/records", loaded.path)
        assertEquals("true", loaded.getQueryParameter("appTrack"))
    }

    @Test
    fun backOnTheFirstPageClosesTheCreditPage() {
        val activity = subscriptionHost()
        MtsubEntry.openRecords(activity)
        val page = Robolectric.buildActivity(CreditWebActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        page.onBackPressedDispatcher.onBackPressed()
        assertTrue(page.isFinishing)
    }
}
