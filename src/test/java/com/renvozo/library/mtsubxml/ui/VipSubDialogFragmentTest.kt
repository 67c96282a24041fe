package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import billing.model.GetEntranceProductsByFunctionData
import billing.model.PayResultListener
import billing.model.ProductListData
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.showHalfWindow
import com.lormeren.video.subscriptionHost
import com.lormeren.video.windowConfig
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipPurchaseListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import recycler.base.BaseRecyclerViewData

/**
 * The subscription half window's close tells the web page that opened it that the window closed; an open whose
 * products can't be loaded says so; opened for a function by a web page, it lists the function's subscription products;
 * a card's upgrade row opens the level picker, whose pick is the level bought.
 */
@RunWith(RobolectricTestRunner::class)
class VipSubDialogFragmentTest {

    @Test
    fun closeTellsThePage() {
        val host = subscriptionHost()
        val heard = mutableListOf<String>()
        val page = object : VipPurchaseListener { // the page's replies, as MTSubShowSubscribeDialogScript's callback posts them
            override fun onProductsLoaded(payResult: PayResultListener, products: ProductListData.ListData) { heard += "paid" }
            override fun onFail() { heard += "fail" }
            override fun onRefresh() { heard += "closed" }
            override fun onCancel() { heard += "cancel" }
            override fun onRestore() { heard += "restore" }
        }
        val window = showHalfWindow(host, listener = page)
        window.requireView().findViewById<View>(R.id.mtsub_vip_sub_close).performClick()
        settleMainLooper()

        assertEquals(listOf("closed"), heard)
    }

    @Test
    fun openWithoutProductsSaysTheDataCouldNotBeLoaded() {
        val host = subscriptionHost()
        val manager = host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = shadowOf(manager)
        val connected = manager.activeNetworkInfo
        network.setActiveNetworkInfo(null) // offline: the product request fails at once
        try {
            VipSubDialogFragment(host, windowConfig { entranceBizCode = "Airvid_SubscribeTab" }, null).show()
            settleUntil { host.supportFragmentManager.findFragmentByTag("VipSubToastDialog")?.view != null }
        } finally {
            network.setActiveNetworkInfo(connected)
        }

        val toast = host.supportFragmentManager.findFragmentByTag("VipSubToastDialog")!!.requireView()
        assertEquals("Data could not be loaded.", toast.findViewById<TextView>(R.id.message).text.toString())
    }

    @Test
    fun functionWindowListsTheFunctionsProducts() {
        val host = subscriptionHost()
        val window = VipSubDialogFragment(host, windowConfig(), null, "", false, false)
        SubscribeResultCallback(window).onCallback(GetEntranceProductsByFunctionData( // the function's products, as the server answers
            GetEntranceProductsByFunctionData.SubInfo("", "", false, 0, mutableListOf(ProductListData.ListData(productId = "p_month", productType = 2))),
            null, null, 0))
        host.supportFragmentManager.executePendingTransactions() // the window shows (its cards are placeholders: not laid out)

        assertEquals("p_month", window.presenter!!.productAdapter!!.findSelectedProduct()?.productId)
    }

    @Test
    fun upgradeRowPicksTheLevelBought() {
        val host = subscriptionHost()
        val window = showHalfWindow(host)
        val levels = listOf(ProductListData.UpLevel(levelName = "3 months", levelQuantity = 3, preferred = 1),
            ProductListData.UpLevel(levelName = "6 months", levelQuantity = 6))
        window.onPromotionClick(ProductListData.ListData(productId = "p_month", productType = 2, upLevels = levels), 0)
        host.supportFragmentManager.executePendingTransactions()
        val picker = host.supportFragmentManager.fragments.filterIsInstance<VipSubUpgradeDialog>().single()
        picker.onEvent(1, 1, BaseRecyclerViewData(levels[1], 0), null) // the 6-month row's tap

        assertEquals(listOf(0, 1), levels.map { it.preferred }) // the order buys the preferred level's quantity
    }
}
