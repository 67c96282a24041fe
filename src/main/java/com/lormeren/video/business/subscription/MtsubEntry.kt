/*
 * Drives the subscription SDK. init configures MTSub once, registers two window configs and
 * installs helpers. The show methods drop repeated taps, wait for the Google account country and
 * the subscriber state, then pick one of five purchase targets from the entry kind and the user's
 * state and open it once the activity is resumed. lastPurchaseClickTime is shared with the page
 * callbacks, which zero it on close so the next tap passes. Before init, startTimeMillis is zero,
 * so the country wait is skipped.
 */
package com.lormeren.video.business.subscription

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.lormeren.video.data.repository.ProductConfigRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.context.GlobalContext
import android.app.Application
import android.net.Uri
import app.account2.MTAccountProvider
import app.account2.SessionHolder
import appcontext.AppContextHolder
import com.lormeren.video.R
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsubxml.MTSubPayWindowOpenConfig
import com.renvozo.library.mtsubxml.SubWindowConfigRegistry
import com.nordadex.androidx.navigation.fragment.FragmentNavigator
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import mediachooser.MediaChooserHelper
import org.json.JSONObject

object MtsubEntry {
    /**
     * Time of the last accepted purchase request in milliseconds. Zero means no request is
     * pending, so the next request passes the three-second check.
     */
    internal var lastPurchaseClickTime = 0L

    /**
     * Runs the whole selection in the activity's lifecycle scope. now is the click time, and it
     * only bounds the country wait.
     */
    fun showPurchasePage(now: Long, entry: SubscriptionPurchaseEntry, activity: FragmentActivity, source: Int?, materialId: String?, functionId: String?, onClosed: (Boolean) -> Unit) {
        activity.lifecycleScope.launch {
            val productConfigRepository = runCatching { GlobalContext.get().get<ProductConfigRepository>() }.getOrNull()
            // Initialization errors are swallowed, so the page still opens using whatever t3 state
            // is already held.
            runCatching { productConfigRepository?.initialize() }
            // 等待 Google 国家码就绪（或超时）
            awaitGoogleCountryReady(now)
            // 最多等待 3 秒，直到 subscriberStateFlow 为 true；超时后继续
            val billingRepository = runCatching { GlobalContext.get().get<BillingRepository>() }.getOrNull()
            if (billingRepository != null) {
                // The wait ends at the first true subscriber value or after 3 s. Either way the
                // result is discarded and the state is read again below.
                withTimeoutOrNull(3_000L) {
                    billingRepository.subscriber
                        .filter { it }
                        .first()
                }
            }
            val isT3 = productConfigRepository?.t3StateFlow?.value == true
            // first() suspends until subscriberStatus emits. The t3 and contract states are read
            // from the current .value.
            val isSubscriber = billingRepository?.subscriberStatus?.first() == true
            val hasValidContract = billingRepository?.haveValidContract?.value == true
            // 根据入口与用户状态选择购买页
            val target = when (entry) {
                SubscriptionPurchaseEntry.MEMBER -> when {
                    isSubscriber && hasValidContract -> SubscriptionPurchaseTarget.SUBSCRIPTION_MANAGEMENT_PAGE
                    isSubscriber -> SubscriptionPurchaseTarget.SUBSCRIPTION_PAGE
                    isT3 -> SubscriptionPurchaseTarget.FUSED_MEMBER_PAGE
                    else -> SubscriptionPurchaseTarget.SUBSCRIPTION_PAGE
                }

                SubscriptionPurchaseEntry.CREDIT ->
                    if (!isT3 && !isSubscriber) SubscriptionPurchaseTarget.SUBSCRIPTION_PAGE
                    else SubscriptionPurchaseTarget.CREDIT_H5

                SubscriptionPurchaseEntry.FUNCTION_LIMIT -> when {
                    isSubscriber -> SubscriptionPurchaseTarget.CREDIT_HALF_WINDOW
                    isT3 -> SubscriptionPurchaseTarget.FUSED_MEMBER_PAGE
                    else -> SubscriptionPurchaseTarget.SUBSCRIPTION_PAGE
                }
            }

            // A null source leaves the PointArgs default, and null ids become empty strings.
            // subcode names the tab group that matches the chosen target.
            val pointArgs = MTSubWindowConfig.PointArgs().apply {
                source?.let { this.source = it }
                this.materialId = materialId.orEmpty()
                this.functionId = functionId.orEmpty()
                customParams["subcode"] = when (target) {
                    SubscriptionPurchaseTarget.SUBSCRIPTION_PAGE,
                    SubscriptionPurchaseTarget.SUBSCRIPTION_MANAGEMENT_PAGE -> "Airvid_SubscribeTab"
                    SubscriptionPurchaseTarget.CREDIT_H5,
                    SubscriptionPurchaseTarget.CREDIT_HALF_WINDOW -> "Airvid_CreditTab"
                    SubscriptionPurchaseTarget.FUSED_MEMBER_PAGE -> "Airvid_Subscribe_CreditTabs"
                }
            }

            // withResumed holds the opening until the activity is resumed. The three member-page
            // targets differ only in the first and last MemberPageAction arguments and in whether
            // MemberPageCallback clears the payment flag on an unpaid close.
            activity.lifecycle.withResumed {
                when (target) {
                    SubscriptionPurchaseTarget.SUBSCRIPTION_PAGE -> {
                        SubscriptionGidManager.withGid(MemberPageAction(false, activity, pointArgs, MemberPageCallback(true, onClosed, activity), true))
                    }

                    SubscriptionPurchaseTarget.SUBSCRIPTION_MANAGEMENT_PAGE -> {
                        SubscriptionGidManager.withGid(MemberPageAction(false, activity, pointArgs, MemberPageCallback(false, onClosed, activity), false))
                    }

                    SubscriptionPurchaseTarget.CREDIT_H5 -> {
                        // onClosed is not passed along for the credit web target.
                        openCreditTab(activity)
                    }

                    SubscriptionPurchaseTarget.CREDIT_HALF_WINDOW -> {
                        showPayWindow(activity, pointArgs, onClosed)
                    }

                    SubscriptionPurchaseTarget.FUSED_MEMBER_PAGE -> {
                        SubscriptionGidManager.withGid(MemberPageAction(true, activity, pointArgs, MemberPageCallback(true, onClosed, activity), true))
                    }
                }
            }
        }
    }

    /**
     * Set once by init to the wall-clock start time. A non-zero value also stops init from running
     * twice.
     */
    private var startTimeMillis = 0L
    /**
     * Chooses the pre-release wallet hosts in openCreditTab and openRecords.
     */
    private var preEnvironment = false

    //Waits, at most until ten seconds after init, for the Google account country to be known
    suspend fun awaitGoogleCountryReady(nowMillis: Long) {
        // Whole seconds left in the ten-second window after init, truncated. Example: init at
        // 1_000 and now at 4_500 gives (11_000 - 4_500) / 1_000 = 6.
        val timeoutSeconds = ((startTimeMillis + 10_000L - nowMillis) / 1_000L).toInt()
        if (MTSub.googleAccountCountry().isNotEmpty() || timeoutSeconds <= 0) {
            return
        }
        // Polls once per second. Because of the truncation, the loop ends no later than the
        // ten-second mark. The return inside repeat leaves the whole function, since repeat is
        // inline.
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
        // Later calls are ignored, including any with a different preEnvironment.
        if (startTimeMillis != 0L) {
            return
        } else {
            startTimeMillis = System.currentTimeMillis()
        }
        this.preEnvironment = preEnvironment
        val appOptionsBuilder = MTSubAppOptions.Builder()
        // preEnvironment selects the PRE or ONLINE API environment and is also stored for the
        // wallet URLs.
        appOptionsBuilder.apiEnvironment = if (preEnvironment) {
            MTSubAppOptions.ApiEnvironment.PRE
        } else {
            MTSubAppOptions.ApiEnvironment.ONLINE
        }
        appOptionsBuilder.privacyControl = false
        AppContextHolder.appId = "YOUR_APP_ID"
        appOptionsBuilder.debuggable = true
        appOptionsBuilder.logEnabled = true
        appOptionsBuilder.expireTime = 7329803307051000000L
        // This overwrites the earlier appId, so the numeric id's decimal text is the value that
        // stays.
        AppContextHolder.appId = 7329803307051000000L.toString()
        val appOptions = MTSubAppOptions(appOptionsBuilder)
        // createWindowConfig always sets an appId other than -1, so the check before registering
        // this config under the empty key passes.
        val config = createWindowConfig("Airvid_SubscribeTab")
        config.redeemCodeViewVisible = true
        config.useRedeemCodeSuccessImage = 2131230853
        // The gid is handed over before MTSub.init. Every page shown from this object goes through
        // SubscriptionGidManager.withGid.
        SubscriptionGidManager.updateGid(Teemo.getGid())
        // The previous MediaChooserHelper.a is passed into the delegate rather than discarded.
        MediaChooserHelper.a = WebViewBridgeDelegate(MediaChooserHelper.a)
        MTSub.init(
            app,
            MTSubAppOptions.Channel.GOOGLE, //渠道名
            appOptions //参数设置
        )
        SessionHolder.accountProvider = MTAccountProvider()
        if (config.appId != -1L) {
            SubWindowConfigRegistry.registerConfig(config, "")
        }
        val config2 = createWindowConfig("Airvid_CreditTab")
        // Registered under its own biz code, the same bizCode that showPayWindow uses.
        SubWindowConfigRegistry.registerConfig(config2, "Airvid_CreditTab")
        MTSub.setIabConfig("airbrushvideo.subs.func00.lev00.1mo", true)
        MediaChooserHelper.b = EventTrackerImpl()
    }

    /**
     * Both configs built in init differ only in entranceBizCode.
     */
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

    /**
     * Builds the wallet URL on the host chosen by preEnvironment. Uri.Builder encodes each query
     * value, including the JSON string in trackParams.
     */
    fun openCreditTab(activity: FragmentActivity) {
        val host = if (preEnvironment) {
            "https://pre-wallet.example"
        } else {
            "https://wallet.example"
        }
        // Source is fixed at "3" here, whatever source the caller passed to showPurchasePage.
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

        SubscriptionGidManager.withGid(OpenCreditWebAction(activity, url))
    }

    /**
     * Uses the same query as openCreditTab without paySuccessClose and trackParams, on the records
     * path, and opens it through a separate action.
     */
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
        SubscriptionGidManager.withGid(OpenCreditWebAltAction(activity, url))
    }

    /**
     * appID and bizCode match the credit-tab config registered in init.
     */
    fun showPayWindow(activity: FragmentActivity, pointArgs: MTSubWindowConfig.PointArgs, callback: (Boolean) -> Unit) {
        val mtSubPayWindowOpenConfig = MTSubPayWindowOpenConfig()
        mtSubPayWindowOpenConfig.appID = 7329803307051000000L
        mtSubPayWindowOpenConfig.bizCode = "Airvid_CreditTab"
        mtSubPayWindowOpenConfig.pointArgs = pointArgs
        // Shared with the window callback: set when the window closes and reported to callback
        // once the window is destroyed.
        val finished = Ref.BooleanRef()
        SubscriptionGidManager.withGid(ShowCreditPurchaseWindowAction(activity, mtSubPayWindowOpenConfig, callback, finished))

    }

    @JvmStatic
    fun showFunctionLimitPageDefaults(
        activity: FragmentActivity,
        navController: FragmentNavigator,
        source: Int? = null,
        materialId: String? = null,
        functionId: String? = null,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // A null callback is replaced with a no-op in the throttling overload.
        showPurchasePage(activity, SubscriptionPurchaseEntry.FUNCTION_LIMIT, source, materialId, functionId, callback)
    }

    @JvmStatic
    fun showMemberPage(
        activity: FragmentActivity,
        navController: FragmentNavigator,
        source: Int? = null,
        materialId: String? = null,
        functionId: String? = null,
        callback: ((Boolean) -> Unit)? = null
    ) {
        showPurchasePage(activity, SubscriptionPurchaseEntry.MEMBER, source, materialId, functionId, callback)
    }

    /**
     * Throttling overload used by both public entries. A request within 3 s of the last accepted
     * one is dropped. Example: with the last at 10_000, now = 12_500 returns, while now = 13_000
     * passes and becomes the new mark.
     */
    private fun showPurchasePage(
        activity: FragmentActivity,
        entry: SubscriptionPurchaseEntry,
        source: Int?,
        materialId: String?,
        functionId: String?,
        callback: ((Boolean) -> Unit)?
    ) {
        val now = System.currentTimeMillis()
        //Ignores repeated requests within three seconds
        if (now - lastPurchaseClickTime < 3000L) {
            return
        }
        // The mark is set before the coroutine starts, so taps made during the waits are also
        // dropped.
        lastPurchaseClickTime = now
        activity.lifecycleScope.launch {
            awaitGoogleCountryReady(now)
            // The same now is passed on, so the wait in the lower overload is measured from the
            // click as well.
            showPurchasePage(now, entry, activity, source, materialId, functionId, callback ?: {})
        }
    }
}

/** The member page as a top-level call; same as [MtsubEntry.showMemberPage]. */
fun showMemberPage(
    activity: FragmentActivity,
    navController: FragmentNavigator,
    source: Int? = null,
    materialId: String? = null,
    functionId: String? = null,
    onClosed: (Boolean) -> Unit = {}
) = MtsubEntry.showMemberPage(activity, navController, source, materialId, functionId, onClosed)
