package com.renvozo.library.mtsubxml.ui

import billing.model.CallbackResult
import billing.model.MarketingModule
import billing.model.PayResultListener
import billing.model.ProductListData
import billing.model.ProductListsData
import billing.model.VipInfoByEntranceData
import com.google.gson.Gson
import com.lormeren.video.settleMainLooper
import com.lormeren.video.showHalfWindow
import com.lormeren.video.withStore
import com.lormeren.video.subscriptionHost
import com.lormeren.video.windowConfig
import com.renvozo.library.mtsubxml.MTSubPayWindowKt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import subscription.buyer.BuyerStore

/**
 * On the subscription half window, a member's paid purchase (the cached info shows a member) hands
 * the result on at once and only syncs the member info in the background.
 */
@RunWith(RobolectricTestRunner::class)
class VipSubDialogPresenterTest {

    @Test
    fun memberPaymentHandsTheResultOnAtOnce() {
        val host = subscriptionHost()
        var handedOn = false
        val config = windowConfig {
            paySucceedDialogInvisible = true
            vipWindowCallback = object : MTSubPayWindowKt.PayCallback {
                override fun checkShowSubDialog(payResult: CallbackResult, data: ProductListData.ListData,
                    isShowSubDialogCallback: MTSubPayWindowKt.RechargeCallback) { handedOn = true }
            }
        }
        val window = showHalfWindow(host, config)
        val cached = BuyerStore.vipInfoStore
        BuyerStore.vipInfoStore = BuyerStore.VipInfoStore(BuyerStore.getBuyerParams(),
            Gson().fromJson("""{"vip_info":{"is_vip":true}}""", VipInfoByEntranceData::class.java))
        try {
            withStore({ _, callback -> callback.onCallback(PayResultListener(1)) }) { // the store: the purchase goes through
                window.presenter!!.pay(ProductListData.ListData(productId = "p_month", productType = 2), host, "", null, false)
            }
        } finally {
            BuyerStore.vipInfoStore = cached
        }

        assertTrue(handedOn)
    }

    @Test
    fun retainPopupContinueBuysTheRetainedProduct() {
        val host = subscriptionHost()
        val window = showHalfWindow(host)
        var paid: String? = null
        withStore({ request, _ -> paid = request.product?.productId }) { // the store: records what is bought
            window.showRetainDialog(ProductListsData.RetainPopup(retainPopupCode = "retain_test",
                retainProductList = listOf(ProductListData.ListData(productId = "p_retain", productType = 2))),
                ProductListData.ListData(productId = "p_month", productType = 2))
            settleMainLooper()
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(2131361918).performClick() // continue
        }

        assertEquals("p_retain", paid)
    }

    @Test
    fun marketingReplyIsKeptForTheTabThatAskedForIt() {
        val window = showHalfWindow(subscriptionHost())
        window.currentTabType = 1
        val listener = CardClickListener(window.presenter!!)
        window.currentTabType = 2 // the user switches tabs before the reply comes
        listener.onSuccess(Gson().fromJson("""{"marketing_info":{"top_navigation":{"title_icon_url":"tab1_title"}}}""", MarketingModule::class.java))

        assertEquals("tab1_title", window.presenter!!.titlesByTab[1])
        assertTrue(window.presenter!!.titlesByTab[2] != "tab1_title")
    }
}
