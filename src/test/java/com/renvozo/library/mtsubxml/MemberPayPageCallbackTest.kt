package com.renvozo.library.mtsubxml

import android.util.Log
import app.analytics.Logger2
import billing.model.VipInfoByEntranceData
import com.google.gson.Gson
import com.lormeren.video.subscriptionHost
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.VipSubMemberActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The member-info answer of a subscription window opened without tabs reports the window entry as the
 * router's own entries do: its last argument is the entry event's default mask, not a value to send.
 */
@RunWith(RobolectricTestRunner::class)
class MemberPayPageCallbackTest {

    @Test
    fun memberEntryReportsTheEntryEventWithoutTheMask() {
        val activity = subscriptionHost()
        val member = Gson().fromJson("""{"vip_info":{"is_vip":true,"membership":{"level":3}}}""", VipInfoByEntranceData::class.java)
        val level = Logger2.level
        Logger2.level = Log.DEBUG // the statistics log each event they send at debug level
        try {
            MemberPayPageCallback(activity, MTSubWindowConfigForServe()).onSuccess(member)
        } finally {
            Logger2.level = level
            VipSubMemberActivity.windowConfig = null
        }

        assertTrue(ShadowLog.getLogsForTag("Statis").any {
            "eventId = [mtsub_window_entry]" in it.msg && "vip_level=3" in it.msg && "highlight_tab=" in it.msg &&
                "flags" !in it.msg
        })
    }
}
