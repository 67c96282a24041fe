package com.renvozo.mtgplaysub

import android.net.Uri
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.renvozo.iab.googlepay.GooglePayManager
import com.renvozo.library.analytics.sdk.db.EventContentProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Play billing platform as the subscription SDK starts it, once the agreement is accepted. */
@RunWith(RobolectricTestRunner::class)
class MTGPlaySubLogicTest {

    @Test
    fun billingEventsReachTheAnalyticsStore() {
        startAppProcess()
        val app = RuntimeEnvironment.getApplication()
        MtsubEntry.init(app, false)
        settleUntil { GooglePayManager.worker != null }
        GooglePayManager.worker!!.billingClient.notifyInitResult(3, "mtgplaysub_test", false)
        val events = Uri.parse("content://${app.packageName}${EventContentProvider.AUTHORITY_SUFFIX}/${EventContentProvider.PATH_EVENTS}")
        settleUntil {
            EventContentProvider.gInstance.query(events, null, "event_id=? AND params LIKE ?",
                arrayOf("mtiab_billing_init_failed", "%mtgplaysub_test%"), null)?.use { it.count > 0 } == true
        }
    }
}
