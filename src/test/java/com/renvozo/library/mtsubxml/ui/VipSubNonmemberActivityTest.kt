package com.renvozo.library.mtsubxml.ui

import android.os.Looper
import billing.model.EntranceCategoryConfigListData
import billing.model.ProductListData
import billing.model.ProductListsData
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import com.lormeren.video.windowConfig
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.widget.RetainPopupManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The member page (non-member), opened on two offer tabs as openActivity leaves its data once the
 * tabs' products are loaded: each tab counts down its own offer and keeps the product picked on
 * it, a credit tab (category type 2) lists its plans as selectable rows, and a back press whose
 * retention offer may not show again closes the page.
 */
@RunWith(RobolectricTestRunner::class)
class VipSubNonmemberActivityTest {

    private fun openPage(first: ProductListsData, second: ProductListsData, creditTabType: Int = 1, firstBanners: List<VipSubBanner> = emptyList()): VipSubNonmemberActivity {
        startAppProcess()
        settleMainLooper()
        val tab = { code: String, type: Int -> EntranceCategoryConfigListData.CategoryConfigItem(code, code, 0, "", type) }
        val products = { ids: List<String> -> ProductListData(ids.map { ProductListData.ListData(productId = it, productType = 2) }) }
        VipSubNonmemberActivity.windowConfig = windowConfig()
        VipSubNonmemberActivity.tabInfo = EntranceCategoryConfigListData(listOf(tab("Airvid_SubscribeTab", 1), tab("Airvid_CreditTab", creditTabType)))
        VipSubNonmemberActivity.tabCode = "Airvid_SubscribeTab"
        VipSubNonmemberActivity.productGroups = mutableListOf(products(listOf("p_year", "p_week")), products(listOf("p_month")))
        VipSubNonmemberActivity.countdowns = mutableListOf(first, second)
        VipSubNonmemberActivity.bannerLists = mutableListOf(firstBanners, emptyList())
        return Robolectric.buildActivity(VipSubNonmemberActivity::class.java).setup().get()
    }

    @After
    fun clearWindowConfig() { VipSubNonmemberActivity.windowConfig = null }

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
        }
    }

    @Test
    fun creditTabListsItsPlansAsSelectableRows() {
        val page = openPage(ProductListsData(), ProductListsData(), creditTabType = 2)
        page.binding!!.tabBar.tabs[1].performClick()

        assertEquals(2, page.adapter3.dataList[0].viewType) // category type 2 shows SelectablePlanItem rows
    }

    @Test
    fun tabKeepsTheProductPickedOnItAfterASwitch() {
        val page = openPage(ProductListsData(), ProductListsData())
        page.onEvent(1, 1, page.adapter3.dataList[1], null) // the plan card's tap on p_week
        page.binding!!.tabBar.tabs[1].performClick()
        page.binding!!.tabBar.tabs[0].performClick()

        assertEquals("p_week", page.selectedProduct.productId)
    }

    @Test
    fun pickedProductDoesNotMoveTheTabsBanner() {
        val banner = { id: Long -> VipSubBanner(id, 1, "", null, null) }
        val page = openPage(ProductListsData(), ProductListsData(), firstBanners = listOf(banner(1L), banner(2L)))
        page.onEvent(1, 1, page.adapter3.dataList[1], null) // p_week, the second plan
        page.binding!!.tabBar.tabs[1].performClick()
        page.binding!!.tabBar.tabs[0].performClick()

        assertEquals("p_week", page.selectedProduct.productId)
        assertEquals(0, page.binding!!.indicator.currentPosition) // the banner starts on its own page, not the plan's
    }

    @Test
    fun backClosesThePageWhenItsRetentionOfferMayNotShowAgain() {
        val retain = ProductListsData.RetainPopup(popupBizType = 0, retainPopupCode = "back_once_a_day", triggerTiming = "1",
            triggerPeriodDuration = 1, triggerFrequency = 1, retainProductList = listOf(ProductListData.ListData(productId = "p_year")))
        val page = openPage(ProductListsData(retainPopup = listOf(retain)), ProductListsData())
        RetainPopupManager.shouldShowRetainPopup(page, retain) // the offer already showed once today
        page.onBackPressed() // the close mark's tap runs the same handleBackKey behind the shared tap guard

        assertTrue(page.isFinishing)
    }
}
