package com.renvozo.library.mtsub

import app.analytics.SubStatistics
import appcontext.AppContextHolder
import billing.model.EntranceProductByFunctionReqData
import billing.model.ErrorData2
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.startAppProcess
import com.lormeren.video.withStore
import com.renvozo.library.mtsub.core.MTSubLogic
import com.renvozo.library.mtsubxml.ui.VipSubNonmemberActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import subscription.buyer.BuyerParams
import subscription.buyer.BuyerStore

/** Settings the SDK keeps for the whole process reach the parts that read them (Google channel). */
@RunWith(RobolectricTestRunner::class)
class SdkSettingsTest {

    @Before
    fun start() {
        startAppProcess()
        MtsubEntry.init(RuntimeEnvironment.getApplication(), false)
    }

    /** Runs [block] with the app's billing-ready switch on, as the server config can set it. */
    private fun withBillingCheck(block: () -> Unit) {
        MTSub.setBillingClientReadyInterrupt(true)
        try { block() } finally { MTSub.setBillingClientReadyInterrupt(false) }
    }

    @Test
    fun productLoadFailureSaysBillingIsNotReadyWhenTheSwitchIsOn() = withBillingCheck {
        VipSubNonmemberActivity.showLoadFailure(null, null)
        assertEquals("Google Play billing is not ready.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun ordersGoAheadOnceThePlayCountryIsKnown() = withBillingCheck {
        val country = AppContextHolder.country
        val codes = ArrayList<String>()
        CountryCodeRetryCallback("iab_config", 0, true, false).onComplete("US")
        try {
            withStore({ _, _ -> }) {
                MTSubLogic.createOrder(EntranceProductByFunctionReqData("func", 1L, "1", "trace"), object : MTSub.ApiCallback<Any> {
                    override fun onCallback(requestBody: Any) {}
                    override fun onFailed2(error: ErrorData2) { codes.add(error.errorCode) }
                })
            }
        } finally {
            AppContextHolder.country = country
        }
        assertTrue(codes.toString(), "20014" !in codes)
    }

    @Test
    fun guestBuyerIsTheSdkGid() {
        val gid = AppContextHolder.cachedGid
        MTSub.setGid("gid-42")
        try {
            assertEquals(BuyerParams(2, "gid-42", true), BuyerStore.getBuyerParams())
        } finally {
            MTSub.setGid(gid)
        }
    }

    @Test
    fun halfWindowEventsSayGoogle() {
        val params = hashMapOf<String, String>()
        SubStatistics.sendEvent("vip_halfwindow_exp", 1, params)
        assertEquals("1", params["is_google"])
    }
}
