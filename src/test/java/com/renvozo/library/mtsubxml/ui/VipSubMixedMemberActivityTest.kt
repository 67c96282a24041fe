package com.renvozo.library.mtsubxml.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import billing.model.EntranceCategoryConfigListData
import billing.model.PayResultListener
import billing.model.ProductListData
import billing.model.ProductListsData
import billing.model.VipInfoByEntranceData
import com.google.gson.Gson
import com.lormeren.video.settleMainLooper
import com.lormeren.video.subscriptionHost
import com.lormeren.video.windowConfig
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.api.VipSubBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The mixed member page (a member who may upgrade), opened by openActivity with the opener's listener,
 * close-on-success flag, the member's own tab and member info, on two tabs as the loaders leave them:
 * the member's tab shows their membership and its banners and stays over the page when the page's
 * layout refreshes, a list-only tab leaves the hidden top banner's size alone, and a paid purchase
 * reaches the opener's listener and keeps the page when the opener asked so.
 */
@RunWith(RobolectricTestRunner::class)
class VipSubMixedMemberActivityTest {

    private fun openPage(listener: VipPurchaseListener?, closeOnSuccess: Boolean, secondTab: String = "Airvid_MemberTab", secondType: Int = 1, isVip: Boolean = true): VipSubMixedMemberActivity {
        val host = subscriptionHost()
        val config = windowConfig()
        val member = Gson().fromJson("""{"vip_info":{"is_vip":$isVip,"invalid_time":1893456000000}}""", VipInfoByEntranceData::class.java)
        VipSubMixedMemberActivity.openActivity(host, config, closeOnSuccess, listener, -1, "Airvid_MemberTab", member, null, null)
        val tab = { code: String, type: Int -> EntranceCategoryConfigListData.CategoryConfigItem(code, code, 0, "", type) }
        val products = { id: String -> ProductListData(listOf(ProductListData.ListData(productId = id, productType = 2))) }
        VipSubMixedMemberActivity.windowConfig = config
        VipSubMixedMemberActivity.defaultPointArgs = EntranceCategoryConfigListData(listOf(tab("Airvid_SubscribeTab", 1), tab(secondTab, secondType)))
        VipSubMixedMemberActivity.tabCode = "Airvid_SubscribeTab"
        VipSubMixedMemberActivity.productGroups = mutableListOf(products("p_year"), products("p_month"))
        VipSubMixedMemberActivity.productList = mutableListOf(ProductListsData(), ProductListsData())
        VipSubMixedMemberActivity.tabCardLists = mutableListOf(emptyList(), emptyList())
        VipSubMixedMemberActivity.mainProductList = VipSubMixedMemberActivity.productGroups[0]
        return Robolectric.buildActivity(VipSubMixedMemberActivity::class.java).setup().get()
    }

    @After
    fun clearWindowConfig() { VipSubMixedMemberActivity.windowConfig = null }

    @Test
    fun membersOwnTabShowsTheirMembership() {
        val page = openPage(null, true)
        val binding = page.binding!!
        binding.memberTabBar.tabs[1].performClick()
        val header = page.giftHeaderView!!

        // an active member sees the "valid until" tip, not the renew button
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE),
            listOf(binding.mtsubMemberTabContainer.visibility, binding.productListContainer.visibility,
                header.findViewById<View>(com.lormeren.video.R.id.mtsub_vip_tip_text).visibility,
                header.findViewById<View>(com.lormeren.video.R.id.mtsub_vip_submit_button).visibility))
    }

    @Test
    fun lapsedMembersRenewButtonShowsTheirTabsPlans() {
        val page = openPage(null, true, isVip = false)
        val binding = page.binding!!
        binding.memberTabBar.tabs[1].performClick()
        page.giftHeaderView!!.findViewById<View>(com.lormeren.video.R.id.mtsub_vip_submit_button).performClick()

        val plans = page.items.map { (it.data as ProductListData.ListData).productId }
        assertEquals(listOf(View.VISIBLE, listOf("p_month")), listOf(binding.productListContainer.visibility, plans))
    }

    @Test
    fun membersTabShowsItsBanners() {
        val page = openPage(null, true)
        val banner = VipSubBanner(1L, 1, "", null, null)
        // the member tab's banners as the marketing request left them
        page.apiCache["Airvid_MemberTab"] = VipSubApiHelper.VipSubBannerResult(listOf(banner), "")
        page.binding!!.memberTabBar.tabs[1].performClick()

        val list = page.giftHeaderView!!.findViewById<RecyclerView>(com.lormeren.video.R.id.mtsub_recycler_view)
        assertEquals(1, list.adapter?.itemCount)
    }

    @Test
    fun membersTabStaysOverThePageWhenTheLayoutRefreshRuns() {
        val page = openPage(null, true)
        val binding = page.binding!!
        binding.memberTabBar.tabs[1].performClick()
        // the refresh the red-packet dialog's close posts
        page.refreshContent()
        settleMainLooper()

        assertEquals(listOf(View.GONE, View.GONE), listOf(binding.headerInfoView.visibility, binding.extraTipView.visibility))
    }

    @Test
    fun listOnlyTabKeepsTheHiddenBannersHeight() {
        val page = openPage(null, true, "Airvid_ListTab", 2)
        val banner = page.binding!!.topBannerRecycler
        settleMainLooper()
        val height = banner.layoutParams.height
        page.binding!!.memberTabBar.tabs[1].performClick()
        // the title update of the tab's plan refreshes the layout
        settleMainLooper()

        assertEquals(listOf(true, height), listOf(page.expanded, banner.layoutParams.height))
    }

    @Test
    fun paidPurchaseReachesTheOpenersListenerAndKeepsThePageWhenAsked() {
        val paid = mutableListOf<String>()
        val listener = object : VipPurchaseListener {
            override fun onProductsLoaded(payResult: PayResultListener, products: ProductListData.ListData) { paid += products.productId }
            override fun onFail() {}
            override fun onRefresh() {}
            override fun onCancel() {}
            override fun onRestore() {}
        }
        val page = openPage(listener, false)
        val config = VipSubMixedMemberActivity.windowConfig!!
        // the store's answer for a paid purchase of the selected plan
        VipSubMixedMemberActivity.PurchaseResultCallback(page.selectedProduct, config, page).onCallback(PayResultListener(1))

        assertEquals(listOf("p_year"), paid)
        assertFalse(page.isFinishing)
    }
}
