package com.renvozo.library.mtsubxml.ui

import android.view.View
import billing.model.VipInfoByEntranceData
import com.google.gson.Gson
import com.lormeren.video.launchToHome
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The credits-and-membership window shows the question mark beside the member line only when there
 * are identity texts for its tooltip to list.
 */
@RunWith(RobolectricTestRunner::class)
class VipSubMdDialogFragmentTest {

    @Test
    fun renewIconStaysHiddenWithoutIdentityTexts() {
        val activity = launchToHome()
        val dialog = VipSubMdDialogFragment(activity, MTSubWindowConfigForServe(), null)
        dialog.createContentView(activity.layoutInflater, null)
        val info = Gson().fromJson("""{"vip_info":{"question_mark_flag":true,"multi_level_user_identity_text":[" "]}}""",
            VipInfoByEntranceData::class.java)

        dialog.updateBackgroundAndLoading(info)

        assertEquals(View.GONE, dialog.binding.renewInfoIcon.visibility)
    }
}
