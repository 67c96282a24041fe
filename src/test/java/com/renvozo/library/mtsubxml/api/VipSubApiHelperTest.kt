package com.renvozo.library.mtsubxml.api

import androidx.fragment.app.FragmentActivity
import billing.model.ErrorData2
import billing.model.PayResultListener
import billing.model.ProductListData
import com.lormeren.video.BvInitializer
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Once the user has agreed (the subscription SDK starts), buying the monthly subscription as the member
 * dialog orders it, with a store that never connects (no Play Store here), ends in the pay callback's error
 * 20017 (no product details), never its success, and the user stays no member after the app asks again.
 */
@RunWith(RobolectricTestRunner::class)
class VipSubApiHelperTest {

    @Test
    fun purchaseTheStoreDoesNotCompleteLeavesTheUserNoMember() {
        startAppProcess()
        val app = RuntimeEnvironment.getApplication()
        BvInitializer.onTeemoPrivacyDialogDismissed(app, true) // the user agrees on onboarding: the SDKs start
        settleMainLooper()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<FragmentActivity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        val product = ProductListData.ListData(productId = "p_month", productType = 2, thirdProductId = "airbrushvideo.subs.func00.lev00.1mo")
        val outcomes = mutableListOf<String>()
        var error: ErrorData2? = null
        VipSubApiHelper.createSubProductOrderWithDefaults(activity, product, "", ConcurrentHashMap(),
            object : RequestCallback<PayResultListener> {
                override fun onSuccess(request: PayResultListener) { outcomes += "success" }
                override fun onError(error2: ErrorData2) { outcomes += "error"; error = error2 }
            }, 7329803307051000000L, 0L, null, emptyMap(), traceId = "trace_buy_month")
        repeat(40) { if ("error" !in outcomes) settleMainLooper() }

        assertEquals(error.toString(), listOf("error"), outcomes)
        assertEquals("20017", error?.errorCode) // the store gave no product details, so no purchase was launched
        val billing = GlobalContext.get().get<BillingRepository>()
        billing.querySubState(false) // as the app asks again each time it comes to the foreground
        settleMainLooper()
        runBlocking {
            assertFalse(billing.subscriberStatus.first())
            assertFalse(billing.isProOrTrialPro.first())
        }
    }
}
