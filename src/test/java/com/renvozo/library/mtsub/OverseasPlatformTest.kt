package com.renvozo.library.mtsub

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import billing.model.EntranceReqData
import billing.model.PopupConfigReqData
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import com.renvozo.library.mtsub.core.api.EntranceByBizCodeRequest2
import com.renvozo.library.mtsub.core.api.EntrancePopupConfigRequest
import com.renvozo.library.mtsub.core.api.FunctionUserCheckRequest
import com.renvozo.library.mtsubxml.h5.script.MTSubGetConfigScript
import com.renvozo.webview.core.CommonWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The SDK started on the Google channel tells the server it is the overseas platform (3), and a web page that asks for its config (for the app's own id when the page names none). */
@RunWith(RobolectricTestRunner::class)
class OverseasPlatformTest {

    @Test
    fun googleChannelRequestsSayOverseasPlatform() {
        startAppProcess()
        MtsubEntry.init(RuntimeEnvironment.getApplication(), false)
        val products = EntranceByBizCodeRequest2(EntranceReqData(1L, "Airvid_CreditTab", false, "trace")).buildParams()
        val check = FunctionUserCheckRequest("1", "func", "1", "trace", "", "").buildParams()
        val retain = EntrancePopupConfigRequest(PopupConfigReqData("1", "Airvid_CreditTab", trace_id = "trace")).buildParams()
        assertEquals(listOf("3", "3", "3"), listOf(products["platform"], check["platform"], retain["platform"]))
    }

    /** The reply a web page gets when it asks for the subscription config with [query]. */
    private fun configReply(query: String): String {
        startAppProcess()
        MtsubEntry.init(RuntimeEnvironment.getApplication(), false)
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
