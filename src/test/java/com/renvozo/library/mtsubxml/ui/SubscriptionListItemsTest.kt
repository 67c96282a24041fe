package com.renvozo.library.mtsubxml.ui

import android.widget.FrameLayout
import billing.model.AccountBalanceData
import billing.model.ProductListsData.RedEnvelopePromotionInner
import billing.model.UserRightsInfoData
import com.lormeren.video.launchToHome
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.ui.banner.BannerAdapter
import com.renvozo.library.mtsubxml.ui.banner.BannerListener
import com.renvozo.library.mtsubxml.ui.banner.VipSubBannerViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The subscription SDK's list rows inflate their layouts and show their item's texts. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionListItemsTest {

    private val parent by lazy { FrameLayout(launchToHome()) }

    @Test
    fun rightsRowShowsTheMinutesAndTheCount() {
        val adapter = RightsAdapter().apply { items = listOf(AccountBalanceData.DayNum(30, 5)) }
        val holder = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 0) }
        assertEquals("30 min", holder.titleView.text.toString())
        assertEquals("5", holder.subtitleView.text.toString())
    }

    @Test
    fun redEnvelopeRewardRowShowsTheProduct() {
        val adapter = RedeemRewardAdapter().apply { items = listOf(RedEnvelopePromotionInner(productName = "Yearly", promotionSecondaryShowText = "Gift")) }
        val holder = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 0) }
        assertEquals("Yearly", holder.descriptionView.text.toString())
        assertEquals("Gift", holder.titleView.text.toString())
    }

    @Test
    fun memberListBannerRowHoldsItsImage() {
        val adapter = BannerImageAdapter().apply { images = arrayListOf("") }
        assertNotNull(adapter.onCreateViewHolder(parent, 0).bannerView)
    }

    @Test
    fun memberPageBannerRowsHoldTheirCoverAndTexts() {
        val adapter = BannerAdapter(object : BannerListener {
            override fun onItemClicked(banner: VipSubBanner) {}
            override fun selectItem(bannerItem: VipSubBanner) {}
            override fun reload() {}
            override fun hostActivity() = parent.context as androidx.fragment.app.FragmentActivity
        }, 0, 0, -1) // as the retention sheet builds it
        listOf(0, 2).forEach { viewType -> // a picture banner and a video banner
            val holder = adapter.onCreateViewHolder(parent, viewType) as VipSubBannerViewHolder
            assertEquals(R.id.iv_cover, holder.coverImage.id)
            assertEquals(R.id.tv_title, holder.titleView.id)
        }
    }

    @Test
    fun discountRowsShowTheProductNames() {
        val adapter = ProductPriceAdapter().apply { items = listOf(RedEnvelopePromotionInner(productName = "Monthly", productSecondaryName = "1 month"), RedEnvelopePromotionInner()) }
        val holder = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 0) }
        assertEquals("Monthly", holder.titleView.text.toString())
        assertEquals("1 month", holder.subtitleView.text.toString())
    }

    @Test
    fun rightInfoRowShowsTheRightAndItsText() {
        val adapter = HighlightTextAdapter().apply { items = listOf(UserRightsInfoData.ShowItems("Credits", "100 credits a month", "100")) }
        val holder = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 0) }
        assertEquals("Credits", holder.titleView.text.toString())
        assertEquals("100 credits a month", holder.descView.text.toString())
    }
}
