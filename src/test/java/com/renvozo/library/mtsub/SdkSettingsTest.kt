package com.renvozo.library.mtsub

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.analytics.SubStatistics
import appcontext.AppContextHolder
import billing.model.EntranceProductByFunctionReqData
import billing.model.EntranceReqData
import billing.model.ErrorData2
import billing.model.GetValidContractReqData
import billing.model.PopupConfigReqData
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import com.lormeren.video.withStore
import com.renvozo.library.mtsub.core.MTSubLogic
import com.renvozo.library.mtsub.core.api.EntranceByBizCodeRequest2
import com.renvozo.library.mtsub.core.api.EntrancePopupConfigRequest
import com.renvozo.library.mtsub.core.api.FunctionUserCheckRequest
import com.renvozo.library.mtsubxml.h5.script.MTSubGetConfigScript
import com.renvozo.library.mtsubxml.ui.VipSubNonmemberActivity
import com.renvozo.webview.core.CommonWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import subscription.buyer.BuyerParams
import subscription.buyer.BuyerStore

/**
 * Settings the SDK keeps for the whole process reach the parts that read them (Google channel): the requests tell the
 * server it is the overseas platform (3), and a web page that asks for its config hears so (for the app's own id when
 * the page names none).
 */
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

    @Test
    fun contractRequestWithoutAccountGoesIntoASet() {
        val request = GetValidContractReqData() // account_id left at its null default
        assertTrue(request in hashSetOf(request))
    }

    @Test
    fun googleChannelRequestsSayOverseasPlatform() {
        val products = EntranceByBizCodeRequest2(EntranceReqData(1L, "Airvid_CreditTab", false, "trace")).buildParams()
        val check = FunctionUserCheckRequest("1", "func", "1", "trace", "", "").buildParams()
        val retain = EntrancePopupConfigRequest(PopupConfigReqData("1", "Airvid_CreditTab", trace_id = "trace")).buildParams()
        assertEquals(listOf("3", "3", "3"), listOf(products["platform"], check["platform"], retain["platform"]))
    }

    /** The reply a web page gets when it asks for the subscription config with [query]. */
    private fun configReply(query: String): String {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = CommonWebView(activity, null)
        MTSubGetConfigScript(activity, page, Uri.parse("mtcommand://getConfigOfSubscribe?$query")).isEnabled()
        settleMainLooper()
        return shadowOf(page).lastEvaluatedJavascript.orEmpty()
    }

    @Test
    fun googleChannelConfigTellsThePageItIsOverseas() {
        val js = configReply("scene=Airvid_CreditTab&appId=7329803307051000000")
        assertTrue(js, js.contains("\"isOversea\":1"))
    }

    @Test
    fun configPageWithoutAppIdGetsTheAppsScene() {
        val js = configReply("scene=Airvid_CreditTab")
        assertTrue(js, js.contains("sceneConfig"))
    }
}
