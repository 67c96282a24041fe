package com.renvozo.library.mtsubxml.ui

import android.util.Log
import android.view.View
import android.widget.TextView
import app.analytics.Logger2
import billing.model.ErrorData2
import billing.model.ProductListData
import billing.model.ProductListsData
import com.lormeren.video.settleMainLooper
import com.lormeren.video.showHalfWindow
import com.lormeren.video.withStore
import com.lormeren.video.startAppProcess
import com.lormeren.video.subscriptionHost
import com.lormeren.video.windowConfig
import com.renvozo.library.mtsubxml.MTSubPayWindowKt
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog
import com.renvozo.library.mtsubxml.widget.VipRetentionDialog
import java.util.concurrent.ConcurrentHashMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * The pay button of the subscription page, with no pay-flow listener of the host, goes ahead with the
 * purchase and reports the step as the pay-button event of the subscription statistics. On the
 * subscription half window, a payment the user cancels in the store offers the retention meant for
 * that product's payment, not the one the window shows on leaving; a payment error gets the toast of the
 * check it matches first (the full window's checks, in its order); its pay button with a required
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
        val host = subscriptionHost()
        val config = windowConfig()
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
    fun paymentErrorGetsTheToastOfItsCheck() {
        val host = subscriptionHost()
        val window = showHalfWindow(host)
        withStore({ _, callback -> callback.onFailed2(ErrorData2("30006", "refused")) }) { // the store: a code of the third check
            window.presenter!!.pay(ProductListData.ListData(productId = "p_month", productType = 2), host, "", null, false)
        }

        val toast = host.supportFragmentManager.findFragmentByTag("VipSubToastDialog")!!
        assertEquals(host.getString(2131887910), toast.requireView().findViewById<TextView>(R.id.message).text.toString())
    }

    @Test
    fun payWithTheAgreementUntickedShowsTheAgreement() {
        val host = subscriptionHost()
        val config = windowConfig {
            vipAgreementUrl = "https://agreement.example/vip"
            vipWindowCallback = object : MTSubPayWindowKt.PayCallback {}
        }
        val product = ProductListData.ListData(productId = "p_month", productType = 2,
            checkBox = ProductListData.CheckBoxInfo(showFlag = true, mustCheck = true))
        val window = showHalfWindow(host, config)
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
}
