package com.renvozo.library.mtsubxml.ui

import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2
import billing.model.ErrorData2
import billing.model.ProductListData
import billing.model.ProductListsData
import com.lormeren.video.settleMainLooper
import com.lormeren.video.withStore
import com.lormeren.video.startAppProcess
import com.renvozo.library.mtsubxml.MTSubPayWindowKt
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog
import com.renvozo.library.mtsubxml.widget.VipRetentionDialog
import java.util.concurrent.ConcurrentHashMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * The pay button of the subscription page, with no pay-flow listener of the host, goes ahead with the
 * purchase and reports the step as the pay-button event of the subscription statistics. On the
 * subscription half window, a payment the user cancels in the store offers the retention meant for
 * that product's payment, not the one the window shows on leaving; its pay button with a required
 * agreement left unticked shows the agreement, whose agree ticks the box.
 */
@RunWith(RobolectricTestRunner::class)
class PayGateTest {

    @Test
    fun payButtonWithoutListenerProceedsAndReportsTheStep() {
        startAppProcess()
        val product = ProductListData.ListData(productId = "p_month", productType = 2)
        var proceeded = false
        val level = Logger2.level
        Logger2.level = Log.DEBUG // the statistics log each event they send at debug level
        try {
            PayGate.request(PayGate, null, product, ConcurrentHashMap()) { proceeded = true }
        } finally {
            Logger2.level = level
        }

        assertTrue(proceeded)
        assertTrue(ShadowLog.getLogsForTag("Statis").any {
            "eventId = [mtsub_pay_button_callback]" in it.msg && "callback_state=default_continue" in it.msg &&
                "product_id=p_month" in it.msg
        })
    }

    @Test
    fun cancelledPaymentOffersTheRetentionOfThatProduct() {
        val host = halfWindowHost()
        val config = halfWindowConfig()
        val product = ProductListData.ListData(productId = "p_month", productType = 2)
        val offer = { code: String, timing: String, productId: String ->
            ProductListsData.RetainPopup(popupBizType = 0, retainPopupCode = code, triggerTiming = timing, productId = productId,
                retainProductList = listOf(ProductListData.ListData(productId = "p_year")))
        }
        val window = VipSubDialogFragment(host, config, null)
        window.presenter!!.createTabProducts(1, ProductListsData(retainPopup = listOf(offer("on_leave", "1", ""), offer("on_pay_cancel", "2", "p_month"))))
        window.show(host.supportFragmentManager, "sub")
        settleMainLooper()
        withStore({ _, callback -> callback.onFailed2(ErrorData2("20004", "cancelled")) }) { // the store: the user cancels the purchase
            window.presenter!!.pay(product, host, "", null, false)
        }

        assertEquals("on_pay_cancel", (ShadowDialog.getLatestDialog() as VipRetentionDialog).retainPopupData.retainPopupCode)
    }

    @Test
    fun payWithTheAgreementUntickedShowsTheAgreement() {
        val host = halfWindowHost()
        val config = halfWindowConfig().apply {
            vipAgreementUrl = "https://agreement.example/vip"
            vipWindowCallback = object : MTSubPayWindowKt.PayCallback {}
        }
        val product = ProductListData.ListData(productId = "p_month", productType = 2,
            checkBox = ProductListData.CheckBoxInfo(showFlag = true, mustCheck = true))
        val window = VipSubDialogFragment(host, config, null)
        window.show(host.supportFragmentManager, "sub")
        settleMainLooper()
        // The product cards are not laid out (their layouts are placeholders): the tap follows the listing at once.
        window.presenter!!.createTabProducts(1, ProductListsData(productList = listOf(ProductListsData.ProductList(products = listOf(product)))))
        window.refreshTabContent(1)
        assertEquals("", window.checkBox!!.text.toString()) // drawn unticked
        window.payButtonContainer!!.performClick()

        val agreement = ShadowDialog.getLatestDialog() as ServiceAgreementDialog
        agreement.findViewById<View>(R.id.tv_agree_service_agreement).performClick()
        assertTrue(window.checkBox!!.isSelected)
        assertEquals("✓", window.checkBox!!.text.toString())
        window.checkBox!!.performClick() // a tap unticks it
        assertEquals("", window.checkBox!!.text.toString())
    }

    private fun halfWindowHost(): FragmentActivity {
        startAppProcess()
        settleMainLooper()
        return Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun halfWindowConfig() = MTSubWindowConfigForServe().apply {
        appId = 7329803307051000000L
        themePathInt = com.lormeren.video.R.style.AppTheme
    }
}
