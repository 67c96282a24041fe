package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import billing.model.CallbackResult
import billing.model.PayResultListener
import billing.model.ProductListData
import billing.model.TransactionCreateReqData
import billing.model.VipInfoByEntranceData
import com.google.gson.Gson
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.core.MTSubLogic
import com.renvozo.library.mtsub.core.MTSubPlatform
import com.renvozo.library.mtsub.core.config.MTSubConstants
import com.renvozo.library.mtsubxml.MTSubPayWindowKt
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import subscription.buyer.BuyerStore

/**
 * On the subscription half window, a member's paid purchase (the cached info shows a member) hands
 * the result on at once and only syncs the member info in the background.
 */
@RunWith(RobolectricTestRunner::class)
class VipSubDialogPresenterTest {

    @Test
    fun memberPaymentHandsTheResultOnAtOnce() {
        startAppProcess()
        settleMainLooper()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var handedOn = false
        val config = MTSubWindowConfigForServe().apply {
            appId = 7329803307051000000L
            themePathInt = com.lormeren.video.R.style.AppTheme
            paySucceedDialogInvisible = true
            vipWindowCallback = object : MTSubPayWindowKt.PayCallback {
                override fun checkShowSubDialog(payResult: CallbackResult, data: ProductListData.ListData,
                    isShowSubDialogCallback: MTSubPayWindowKt.RechargeCallback) { handedOn = true }
            }
        }
        val window = VipSubDialogFragment(host, config, null)
        window.show(host.supportFragmentManager, "sub")
        settleMainLooper()
        val cached = BuyerStore.vipInfoStore
        BuyerStore.vipInfoStore = BuyerStore.VipInfoStore(BuyerStore.getBuyerParams(),
            Gson().fromJson("""{"vip_info":{"is_vip":true}}""", VipInfoByEntranceData::class.java))
        val store = MTSubLogic.currentPlatform
        MTSubLogic.currentPlatform = object : MTSubPlatform { // the store: the purchase goes through
            override fun initialize(context: android.content.Context, apiEnvironment: MTSubAppOptions.ApiEnvironment) {}
            override fun isInitialized() = true
            override fun payWithResult(activity: FragmentActivity, request: TransactionCreateReqData, type: Int,
                callback: MTSub.ApiCallback<Any>, orderFetchTimeout: Long, payPlatform: MTSubConstants.OwnPayPlatform?,
                staticsParams: Map<*, *>) = callback.onCallback(PayResultListener(1))
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4)) // past the order throttle (3 s)
        try {
            window.presenter!!.pay(ProductListData.ListData(productId = "p_month", productType = 2), host, "", null, false)
            settleMainLooper()
        } finally {
            MTSubLogic.currentPlatform = store
            BuyerStore.vipInfoStore = cached
        }

        assertTrue(handedOn)
    }
}
