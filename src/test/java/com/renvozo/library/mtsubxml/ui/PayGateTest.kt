package com.renvozo.library.mtsubxml.ui

import android.util.Log
import app.analytics.Logger2
import billing.model.ProductListData
import com.lormeren.video.startAppProcess
import java.util.concurrent.ConcurrentHashMap
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The pay button of the subscription page, with no pay-flow listener of the host, goes ahead with the
 * purchase and reports the step as the pay-button event of the subscription statistics.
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
}
