package com.renvozo.library.mtsubxml.widget

import android.widget.TextView
import app.pricing.SubscribeDialogs
import billing.model.LoginVipData
import billing.model.ProductListData
import com.lormeren.video.launchToHome
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.ResumeGuideCallback
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.LoadingCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The subscription SDK's alert dialogs show their texts in the views their layouts hold. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionAlertDialogsTest {

    @Test
    fun payErrorDialogShowsTheCodeAndTheRetryButton() {
        val activity = launchToHome()
        SubscribeDialogs.showErrorDialog(activity, com.lormeren.video.R.style.AppTheme, ProductListData.ListData(productId = "p_month"),
            null, object : SubscribeDialogs.ButtonClickCallback { override fun onConfirm() {} }, "30404")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.vip_sub_network_error_title) + " (30404)",
            dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(activity.getString(R.string.vip_sub_network_error_button),
            dialog.findViewById<TextView>(R.id.positiveButton).text.toString())
    }

    @Test
    fun repeatPurchaseGuideShowsTheServerTexts() {
        val activity = launchToHome()
        val guide = LoginVipData("Signed in elsewhere", "Restore?", "Close", listOf(LoginVipData.BtnInfos("Restore"), LoginVipData.BtnInfos("Buy")))
        ResumeGuideCallback(1, com.lormeren.video.R.style.AppTheme, activity, MTSubWindowConfigForServe(), object : LoadingCallback {})
            .onCallback(guide) // the server's repeat-purchase popup data
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Restore?", dialog.findViewById<TextView>(R.id.tvDialogTitle).text.toString())
        assertEquals("Restore", dialog.findViewById<TextView>(R.id.tvNegativeButton).text.toString())
    }
}
