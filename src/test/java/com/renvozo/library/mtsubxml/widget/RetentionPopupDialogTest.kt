package com.renvozo.library.mtsubxml.widget

import android.content.Intent
import android.view.View
import billing.model.RetentionJudgeData
import billing.model.RetentionJudgeReqData
import com.google.gson.Gson
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.ui.RightsCallback
import com.renvozo.library.mtsubxml.ui.VipSubMangerActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * On the subscription management page, the retention answer to "terminate" shows the retention popup;
 * pressing its button closes the popup.
 */
@RunWith(RobolectricTestRunner::class)
class RetentionPopupDialogTest {

    @Test
    fun retentionPopupClosesOnItsButton() {
        startAppProcess()
        settleMainLooper()
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(VipSubMangerActivity::class.java, Intent(app, VipSubMangerActivity::class.java)
            .putExtra("themeId", com.lormeren.video.R.style.AppTheme).putExtra("appId", 7329803307051000000L)
            .putExtra("managerBg", "")).setup().get() // as the member page opens it
        val answer = Gson().fromJson("""{"show_retention":true,"retention_id":"r1","retention_reward":{"reward_type":2,
            "reward_amount":1990,"reward_amount_sign":"$","coupon_url":"","icon_url":"","pop_ups_url":"","coupon_desc":"19.9 off",
            "common_desc":"","gift_suffix":"","extra_desc":"","hit_ab_code":"","retention_id":"r1"}}""", RetentionJudgeData::class.java)
        RightsCallback(page, RetentionJudgeReqData("7329803307051000000", "1")).onCallback(answer) // the server's answer
        val popup = ShadowDialog.getLatestDialog() as RetentionPopupDialog
        assertTrue(popup.isShowing)

        popup.findViewById<View>(R.id.mt_sub_retention_dialog_cancel).performClick()
        settleMainLooper()
        assertFalse(popup.isShowing)
    }
}
