package com.renvozo.library.mtsubxml.ui

import android.os.Looper
import billing.model.EntranceCategoryConfigListData
import billing.model.ProductListData
import billing.model.ProductListsData
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.RetainPopupManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The member page (non-member), opened on two offer tabs as openActivity leaves its data once the
 * tabs' products are loaded: each tab counts down its own offer, and a back press whose retention
 * offer may not show again closes the page.
 */
@RunWith(RobolectricTestRunner::class)
class VipSubNonmemberActivityTest {

    private fun openPage(first: ProductListsData, second: ProductListsData): VipSubNonmemberActivity {
        startAppProcess()
        settleMainLooper()
        val tab = { code: String -> EntranceCategoryConfigListData.CategoryConfigItem(code, code, 0, "", 1) }
        val products = { id: String -> ProductListData(listOf(ProductListData.ListData(productId = id, productType = 2))) }
        VipSubNonmemberActivity.windowConfig = MTSubWindowConfigForServe().apply {
            appId = 7329803307051000000L
            themePathInt = com.lormeren.video.R.style.AppTheme
        }
        VipSubNonmemberActivity.tabInfo = EntranceCategoryConfigListData(listOf(tab("Airvid_SubscribeTab"), tab("Airvid_CreditTab")))
        VipSubNonmemberActivity.tabCode = "Airvid_SubscribeTab"
        VipSubNonmemberActivity.productGroups = mutableListOf(products("p_year"), products("p_month"))
        VipSubNonmemberActivity.countdowns = mutableListOf(first, second)
        VipSubNonmemberActivity.bannerLists = mutableListOf(emptyList(), emptyList())
        return Robolectric.buildActivity(VipSubNonmemberActivity::class.java).setup().get()
    }

    @Test
    fun switchedTabCountsDownItsOwnOffer() {
        val page = openPage(ProductListsData(sdkCountdown = 7_200_000L), ProductListsData(sdkCountdown = 1_800_000L))
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the first tab's offer counts down
            val binding = page.binding!!
            binding.tabBar.tabs[1].performClick()

            assertEquals("00:30:00", "${binding.mtsubVipTvHour.text}:${binding.mtsubVipTvMin.text}:${binding.mtsubVipTvSecond.text}")
        } finally {
            page.countDownTimer?.cancel()
            VipSubNonmemberActivity.windowConfig = null
        }
    }

    @Test
    fun backClosesThePageWhenItsRetentionOfferMayNotShowAgain() {
        val retain = ProductListsData.RetainPopup(popupBizType = 0, retainPopupCode = "back_once_a_day", triggerTiming = "1",
            triggerPeriodDuration = 1, triggerFrequency = 1, retainProductList = listOf(ProductListData.ListData(productId = "p_year")))
        val page = openPage(ProductListsData(retainPopup = listOf(retain)), ProductListsData())
        try {
            RetainPopupManager.shouldShowRetainPopup(page, retain) // the offer already showed once today
            page.binding!!.closeView.performClick()

            assertTrue(page.isFinishing)
        } finally {
            VipSubNonmemberActivity.windowConfig = null
        }
    }
}
