package com.renvozo.library.analytics

import android.net.Uri
import com.renvozo.library.analytics.base.content.Switcher
import com.renvozo.library.analytics.base.logging.LogLevel
import com.renvozo.library.analytics.sdk.db.EventContentProvider
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TeemoTest {

    @Test
    fun trackedEventIsStoredWithItsParamsAndTheOverallParams() {
        ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        val authority = app.packageName + EventContentProvider.AUTHORITY_SUFFIX
        if (EventContentProvider.gInstance == null) {
            Robolectric.setupContentProvider(EventContentProvider::class.java, authority)
        }
        if (Teemo.getAgent() == null) {
            // As before the user agreed: network off, base mode.
            Teemo.setup(app)
                .setLogConsoleLevel(LogLevel.ERROR)
                .setSwitcherDefaultValue(Switcher.NETWORK, false)
                .setBaseMode(true)
                .start()
        }
        assertNotNull("agent not set up", Teemo.getAgent())
        Teemo.putAppOverallParams(mapOf("uid" to "42"))
        Teemo.trackEvent("tm_test_event", EventParam.Param("k", "v"))

        val uri = Uri.parse("content://$authority/${EventContentProvider.PATH_EVENTS}")
        var params: String? = null
        val deadline = System.currentTimeMillis() + 5000
        while (params == null && System.currentTimeMillis() < deadline) {
            EventContentProvider.gInstance.query(uri, null, "event_id=?", arrayOf("tm_test_event"), null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    params = cursor.getString(cursor.getColumnIndexOrThrow("params"))
                }
            }
            if (params == null) Thread.sleep(50)
        }
        assertNotNull("event not stored", params)
        val json = JSONObject(params!!)
        assertEquals("v", json.getString("k"))
        assertEquals("42", json.getString("@uid"))
    }
}
