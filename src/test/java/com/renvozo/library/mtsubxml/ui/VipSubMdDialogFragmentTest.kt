package com.renvozo.library.mtsubxml.ui

import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import billing.model.PayResultListener
import billing.model.CategoriesData
import billing.model.ProductListData
import billing.model.VipInfoByEntranceData
import com.google.gson.Gson
import com.lormeren.video.BvInitializer
import com.lormeren.video.launchToHome
import com.lormeren.video.settleMainLooper
import com.lormeren.video.withStore
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.h5.script.MTSubShowPurchaseDialogScript
import com.renvozo.library.mtsubxml.h5.script.PurchaseDialogCallback
import com.renvozo.webview.core.CommonWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import subscription.buyer.BuyerStore

/**
 * The credits-and-membership window shows the question mark beside the member line only when there
 * are identity texts for its tooltip to list, the member line states the membership's end date, and the
 * tooltip lists only the nonblank identity texts. A purchase the store fails answers the web page that
 * opened the window with "Pay Failed", one it pays answers it with the transaction.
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

    @Test
    fun memberLineShowsEndDateWithoutServerTips() {
        val activity = launchToHome()
        val dialog = VipSubMdDialogFragment(activity, MTSubWindowConfigForServe(), null)
        dialog.createContentView(activity.layoutInflater, null)
        val info = Gson().fromJson("""{"vip_info":{"is_vip":true,"invalid_time":4108795200000}}""",
            VipInfoByEntranceData::class.java)

        dialog.updateBackgroundAndLoading(info)

        assertEquals("Valid until 2100/03/15", dialog.binding.vipSubtitleText.text.toString()) // noon UTC, 15 March 2100
    }

    @Test
    fun identityTooltipListsOnlyNonBlankTexts() {
        val activity = launchToHome()
        val dialog = VipSubMdDialogFragment(activity, MTSubWindowConfigForServe(), null)
        dialog.presenter!!.categoryData = Gson().fromJson("""{"data":[{},{}]}""", CategoriesData::class.java)
        val view = dialog.createContentView(activity.layoutInflater, null)
        dialog.onViewCreated(view, null)
        BuyerStore.vipInfoStore = BuyerStore.VipInfoStore(BuyerStore.getBuyerParams(), Gson().fromJson(
            """{"vip_info":{"question_mark_flag":true,"multi_level_user_identity_text":["Gold"," "]}}""",
            VipInfoByEntranceData::class.java))
        SystemClock.sleep(600)

        dialog.binding.renewInfoIcon.performClick()
        BuyerStore.vipInfoStore = null

        val card = (dialog.stateHelper.popupWindow!!.contentView as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals(1, card.childCount)
        assertEquals("Gold", ((card.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun failedPurchaseAnswersThePageThatOpenedTheWindow() {
        val (page, dialog) = purchaseWindowFromPage(7)
        val product = ProductListData.ListData(productId = "p_month", productType = 2, thirdProductId = "airbrushvideo.subs.func00.lev00.1mo")

        PurchaseRequestCallback(dialog, "", null, false).invoke("allowed", product) // as the pay button hands it on
        repeat(40) { if (shadowOf(page).lastEvaluatedJavascript == null) settleMainLooper() }

        val js = shadowOf(page).lastEvaluatedJavascript.orEmpty()
        assertTrue(js, js.contains("\"handler\":\"7\"") && js.contains("\"message\":\"Pay Failed\",\"code\":400"))
    }

    @Test
    fun paidPurchaseAnswersThePageThatOpenedTheWindow() {
        val (page, dialog) = purchaseWindowFromPage(8)
        val product = ProductListData.ListData(productId = "p_credits", productType = 2)
        withStore({ _, callback -> callback.onCallback(PayResultListener(1).apply { transactionId = "t_42" }) }) { // the store: paid
            PurchaseRequestCallback(dialog, "", null, false).invoke("allowed", product) // as the pay button hands it on
        }

        val js = shadowOf(page).lastEvaluatedJavascript.orEmpty()
        assertTrue(js, js.contains("\"handler\":\"8\"") && js.contains("\"transaction_id\":\"t_42\""))
    }

    /** With the subscription SDK started, a web page on home and the window its purchase script opens for [handler]. */
    private fun purchaseWindowFromPage(handler: Int): Pair<CommonWebView, VipSubMdDialogFragment> {
        val activity = launchToHome()
        BvInitializer.onTeemoPrivacyDialogDismissed(activity.application, true) // the subscription SDK starts
        settleMainLooper()
        val page = CommonWebView(activity, null)
        val script = MTSubShowPurchaseDialogScript(activity, page, Uri.parse("mtcommand://x?handler=$handler"))
        return page to VipSubMdDialogFragment(activity, MTSubWindowConfigForServe(), PurchaseDialogCallback(script, MTSubShowPurchaseDialogScript.Model()))
    }
}
