package com.lormeren.video.business.subscription

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lormeren.video.BvInitializer
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.home.VipClickHandler
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.launchToHome
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.lormeren.video.subscriptionHost
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.ui.VipSubNonmemberActivity
import com.renvozo.library.mtsubxml.ui.VipSubToastDialog
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The credit records (as the credit screen opens them) open in the credit web page, which loads the
 * wallet's records with the app's tracking flag; back on the page's first entry closes it. Home's Get PRO
 * (the SDK started by the user's agreement) opens the member page with the subscription server's products, whose plan
 * cards show their prices and whose pay button shows the picked plan's button text; buying the picked one ends unpaid
 * (the store's stand-in) with the page's own message.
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

    @Test
    fun getProOpensTheMemberPageWhoseBuyEndsUnpaid() {
        startAppProcess()
        BvInitializer.onTeemoPrivacyDialogDismissed(RuntimeEnvironment.getApplication(), true) // the user agrees: the SDK starts
        val activity = launchToHome()
        val home = activity.shownScreen() as HomeScreen
        MtsubEntry.lastPurchaseClickTime = 0L
        try {
            VipClickHandler(home.homeScreenStateHolder, activity, home.navController)() // Get PRO
            settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
            val page = Robolectric.buildActivity(VipSubNonmemberActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            assertEquals(listOf("Pro monthly", "Pro yearly"), VipSubNonmemberActivity.currentProductGroup.data.map { it.productName })
            assertEquals("airvid_pro_1mo", page.selectedProduct.productId) // the preferred plan is picked
            settleMainLooper() // the plan cards are laid out
            val cards = page.binding!!.recyclerView
            val prices = (0 until cards.childCount).map { cards.getChildAt(it).findViewById<TextView>(R.id.mtsub_vip__tv_price) }
            assertEquals(listOf("$7.99", "$39.99"), prices.map { it.text.toString() })
            assertTrue(prices.all { Color.alpha(it.currentTextColor) == 0xFF }) // the prices show
            val label = page.findViewById<TextView>(R.id.mtsub_vip_tv_discount)
            assertEquals("Buy for $7.99", label.text.toString())
            assertTrue(label.isShown && generateSequence(label.parent) { it.parent }.contains(page.findViewById<ViewGroup>(R.id.mtsub_vip_submit_button)))

            page.findViewById<View>(R.id.mtsub_vip_submit_button).performClick()
            settleUntil { page.supportFragmentManager.fragments.any { it is VipSubToastDialog && it.view != null } }
            val message = page.supportFragmentManager.fragments.filterIsInstance<VipSubToastDialog>().single().requireView()
            assertEquals("The payment could not be processed.", message.findViewById<TextView>(R.id.message).text.toString())
            runBlocking { assertFalse(GlobalContext.get().get<BillingRepository>().subscriberStatus.first()) }
        } finally {
            setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
        }
    }
}
