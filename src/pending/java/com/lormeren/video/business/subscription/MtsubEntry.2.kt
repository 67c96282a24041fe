package com.lormeren.video.business.subscription

import android.app.Application
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.account2.MTAccountProvider
import app.account2.SessionHolder
import appcontext.AppContextHolder
import com.lormeren.video.R
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsubxml.MTSubPayWindowOpenConfig
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.renvozo.library.mtsubxml.c_2
import com.nordadex.androidx.navigation.fragment.b_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mediachooser.MediaChooserHelper
import org.json.JSONObject

object MtsubEntry {
    private var lastShowTimeMillis = 0L
    private var startTimeMillis = 0L
    private var preEnvironment = false

    //Waits, at most until ten seconds after init, for the Google account country to be known
    suspend fun awaitGoogleCountryReady(nowMillis: Long) {
        // Seconds left until init time plus ten seconds, truncated. Example: start 1000, now 4500
        // gives (11000 - 4500) / 1000 = 6. At or past the deadline this is 0 or less.
        val timeoutSeconds = ((startTimeMillis + 10_000L - nowMillis) / 1_000L).toInt()
        if (MTSub.googleAccountCountry().isNotEmpty() || timeoutSeconds <= 0) {
            return
        }
        // Polls once per second. The return inside the inline repeat exits the whole function as
        // soon as a country is reported.
        repeat(timeoutSeconds) {
            delay(1_000L)
            if (MTSub.googleAccountCountry().isNotEmpty()) {
                return
            }
        }
    }

    fun init(
        app: Application,
        preEnvironment: Boolean
    ) {
        // A nonzero startTimeMillis marks init as done and anchors the ten-second country wait.
        // Later calls change nothing.
        if (startTimeMillis != 0L) {
            return
        } else {
            startTimeMillis = System.currentTimeMillis()
        }
        this.preEnvironment = preEnvironment
        val appOptionsBuilder = MTSubAppOptions.a_2()
        appOptionsBuilder.a = if (preEnvironment) {
            MTSubAppOptions.ApiEnvironment.PRE
        } else {
            MTSubAppOptions.ApiEnvironment.ONLINE
        }
        appOptionsBuilder.b = false
        AppContextHolder.appId = "YOUR_APP_ID"
        appOptionsBuilder.c = true
        appOptionsBuilder.d = true
        appOptionsBuilder.e = 7329803307051000000L
        AppContextHolder.appId = 7329803307051000000L.toString()
        val appOptions = MTSubAppOptions(appOptionsBuilder)
        val config = createWindowConfig("Airvid_SubscribeTab")
        config.redeemCodeViewVisible = true
        config.useRedeemCodeSuccessImage = 2131230853
        SubscriptionGidManager.updateGid(Teemo.getGid())
        // The guard above means this wraps the chooser only once, never a chooser that is already
        // wrapped.
        MediaChooserHelper.videoChooser = WebViewBridgeDelegate(MediaChooserHelper.videoChooser)
        MTSub.init(
            app,
            MTSubAppOptions.Channel.GOOGLE, //渠道名
            appOptions //参数设置
        )
        SessionHolder.accountProvider = MTAccountProvider()
        // createWindowConfig sets appId to a fixed value, so this branch runs unless that
        // assignment changes.
        if (config.appId != -1L) {
            c_2.a(config, "")
        }
        val config2 = createWindowConfig("Airvid_CreditTab")
        c_2.a(config2, "Airvid_CreditTab")
        MTSub.setIabConfig("airbrushvideo.subs.func00.lev00.1mo", true)
        MediaChooserHelper.eventTracker = EventTrackerImpl()
    }

    private fun createWindowConfig(bizCode: String): MTSubWindowConfig {
        val config = MTSubWindowConfig()
        config.appId = 7329803307051000000L
        config.vipGroupId = "group_airvid"
        config.entranceBizCode = bizCode
        config.themePath = R.style.AppTheme
        config.headBackgroundImage = R.drawable.ic_mine_account_personal
        config.meidouHeadBackgroundImage = R.drawable.ic_mine_account_personal
        config.vipLogoImage = android.R.drawable.ic_menu_info_details
        config.vipManagerImage = 2131230850
        config.alertBackgroundImage = 2131230853
        config.darkModel = true
        return config
    }

    fun openCreditTab(activity: FragmentActivity) {
        val host = if (preEnvironment) {
            "https://pre-wallet.example"
        } else {
            "https://wallet.example"
        }
        // The track object travels as one JSON string inside a single query parameter;
        // appendQueryParameter encodes it.
        val track = JSONObject().apply {
            put("subcode", "Airvid_CreditTab")
            put("source", "3")
        }.toString()
        val url = Uri.parse(host).buildUpon()
            .appendQueryParameter(
                "appId",
                "YOUR_APP_ID"
            )
            .appendQueryParameter(
                "scene",
                "Airvid_CreditTab"
            )
            .appendQueryParameter("theme", "dark")
            .appendQueryParameter("isIntl", "true")
            .appendQueryParameter("paySuccessClose", "true")
            .appendQueryParameter("trackParams", track)
            .build()
            .toString()

        // The URL is loaded only from inside withGid.
        SubscriptionGidManager.withGid {
            WebViewActivity.loadUrl(activity, url)
        }
    }

    fun openRecords(activity: FragmentActivity) {
        val host = if (preEnvironment) {
            "https://pre-wallet.example/records"
        } else {
            "https://wallet.example/records"
        }
        val url = Uri.parse(host).buildUpon()
            .appendQueryParameter(
                "appId",
                "YOUR_APP_ID"
            )
            .appendQueryParameter("scene", "Airvid_CreditTab")
            .appendQueryParameter("theme", "dark")
            .appendQueryParameter("isIntl", "true")
            .build()
            .toString()
        SubscriptionGidManager.withGid {
            WebViewActivity.loadUrl(activity, url)
        }
    }

    fun showPayWindow(activity: FragmentActivity, pointArgs: MTSubWindowConfig.PointArgs, callback: (Boolean) -> Unit) {
        val mtSubPayWindowOpenConfig = MTSubPayWindowOpenConfig()
        mtSubPayWindowOpenConfig.appID = 7329803307051000000L
        mtSubPayWindowOpenConfig.bizCode = "Airvid_CreditTab"
        mtSubPayWindowOpenConfig.pointArgs = pointArgs
        // Guards the callback so it fires at most once, even if the pay window reports more than
        // once. This path only ever passes false.
        val finished = Ref.BooleanRef()
        SubscriptionGidManager.withGid {
            MTSubXml.showPayWindow(
                activity,
                mtSubPayWindowOpenConfig,
                null) {
                if (!finished.element) {
                    callback(false)
                }
                finished.element = true
            }
        }

    }

    fun showFunctionLimitPurchase(
        activity: FragmentActivity,
        navController: b_2,
        source: Int? = null,
        materialId: String = "",
        functionId: String = "",
        callback: ((Boolean) -> Unit)? = null
    ) {
        showPurchasePage(activity, SubscriptionPurchaseEntry.FUNCTION_LIMIT, source, materialId, functionId, callback)
    }

    fun showMemberPurchase(
        activity: FragmentActivity,
        navController: b_2,
        source: Int? = null,
        materialId: String = "",
        functionId: String = "",
        callback: ((Boolean) -> Unit)? = null
    ) {
        showPurchasePage(activity, SubscriptionPurchaseEntry.MEMBER, source, materialId, functionId, callback)
    }

    private fun showPurchasePage(
        activity: FragmentActivity,
        entry: SubscriptionPurchaseEntry,
        source: Int?,
        materialId: String,
        functionId: String,
        callback: ((Boolean) -> Unit)?
    ) {
        val now = System.currentTimeMillis()
        //Ignores repeated requests within three seconds
        if (now - lastShowTimeMillis < 3000L) {
            return
        }
        lastShowTimeMillis = now
        // lifecycleScope cancels this when the activity is destroyed. In that case the page is not
        // shown and the callback is not called.
        activity.lifecycleScope.launch {
            awaitGoogleCountryReady(now)
            SubscriptionPurchasePage.show(activity, entry, source, materialId, functionId, callback)
        }
    }
}
