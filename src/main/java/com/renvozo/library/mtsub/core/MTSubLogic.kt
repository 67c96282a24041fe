/*
 * Holds the process-wide subscription state: the channel and the payment platforms that init
 * creates, plus the guard every order request checks first. init fills AppContextHolder and
 * SubRequest synchronously. It then builds the platform objects on a background coroutine and
 * later refreshes the cached redeem prefix there, so the platforms may still be null just after
 * init returns. pay depends on selectPlatform to choose among the platforms built under
 * Channel.ALL, while the other channels use the single currentPlatform that init set.
 */
package com.renvozo.library.mtsub.core

import com.renvozo.library.mtsubxml.R
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.util.Base64
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.base.lifecycle.ActivityLifecycleFactory
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSub.ApiCallback
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.MTSubAppOptions.Channel
import com.renvozo.library.mtsub.core.api.AppConfigRequest
import com.renvozo.library.mtsub.core.api.EntranceByBizCodeRequest2
import com.renvozo.library.mtsub.core.api.ProductsByFunctionRequest
import com.renvozo.library.mtsub.core.api.RedeemPrefixRequest
import com.renvozo.library.mtsub.core.api.SubRequest
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import com.renvozo.library.mtsub.core.exception.UndefinedChannelException
import com.renvozo.library.mtsub.core.gson.GsonUtils
import com.renvozo.mtgplaysub.MTGPlaySubLogic

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.analytics.EventTracker2
import app.analytics.Logger2 as Logger
import app.analytics.SubStatistics
import broadcast.LocalBroadcastCompanion
import dispatch.AppDispatchers
import billing.model.EntranceProductByFunctionReqData
import billing.model.EntranceReqData
import billing.model.ErrorData2 as ErrorData
import billing.model.GetConfigAllData
import billing.model.GetEntranceProductsByFunctionData
import billing.model.GetRedeemPrefixData
import billing.model.ProductListData
import billing.model.TransactionCreateReqData
import appcontext.AppContextHolder
import app.account.ConfigStorage

object MTSubLogic {
    /**
     * Written by init and read by selectPlatform; only Channel.ALL lets the platform change per
     * payment.
     */
    var channel = Channel.DEFAULT

    /**
     * googlePlatform and ownPlatform are filled only under Channel.ALL, and currentPlatform is
     * picked from them in selectPlatform; under DEFAULT or GOOGLE init sets currentPlatform
     * directly and these two stay null.
     */
    var googlePlatform: MTSubPlatform? = null
    var ownPlatform: MTSubPlatform? = null
    var currentPlatform: MTSubPlatform? = null

    private var environment = MTSubAppOptions.ApiEnvironment.PRE


    // True while Google billing cannot be used yet; shows a toast when a context is available.
    val isPaymentProcessing: Boolean
        get() {
            // Outside the Google channel, or with the check turned off, this always yields false
            // and orders go through.
            if (AppContextHolder.billingCheckEnabled && AppContextHolder.isGoogleChannel) {
                val context = AppContextHolder.appContext
                // A null or uninitialized platform always yields true; without a context no toast
                // is shown, and control falls through to the final return true.
                if (!(currentPlatform?.isInitialized() == true)) {
                    if (context != null) {
                        AppDispatchers.mainScope().launch {
                            Toast.makeText(
                                context,
                                context.resources?.getString(R.string.mtsub_google_account_is_registered_payment).toString(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        return true
                    }
                } else if (AppContextHolder.getIabToken().length == 0) {
                    // With an initialized platform but an empty IAB token, the IAB config is set
                    // again from the stored id and key, and the result is still true, so the
                    // current order is refused.
                    MTSub.setIabConfig(AppContextHolder.iabConfigId, AppContextHolder.iabConfigKey, true)
                    if (context != null) {
                        AppDispatchers.mainScope().launch {
                            Toast.makeText(
                                context,
                                context.resources?.getString(R.string.mtsub_google_account_is_registered_payment).toString(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    // false here only when the platform is initialized and a token exists.
                    return false
                }
                return true
            }
            return false
        }

    fun fetchAppConfig(
        orgId: String,
        appId: String,
        etag: String,
        scene_biz_code: String,
        callback: ApiCallback<Any>
    ) {
        // A blank id fails with code 10003 and no request is sent.
        if (appId.isBlank()) {
            callback.onFailed2(ErrorData("10003", "app_id is empty"))
            return
        }
        AppConfigRequest(orgId, appId, etag, scene_biz_code).requestPost(
            callback,
            GetConfigAllData::class.java, true
        )
    }

    fun createOrder(data: EntranceProductByFunctionReqData, callback: ApiCallback<Any>) {
        // Refused with 20014 while isPaymentProcessing is true, before any product request is
        // made.
        if (isPaymentProcessing) {
            callback.onFailed2(
                ErrorData(
                    "20014",
                    "Google payment is processing"
                )
            )
            return
        }
        ProductsByFunctionRequest(data).requestGet(
            callback,
            GetEntranceProductsByFunctionData::class.java
        )
    }

    fun createOwnPayOrder(data: EntranceReqData, callback: ApiCallback<Any>) {
        if (currentPlatform != null) data.javaClass
        // Same 20014 guard as createOrder, then the entrance products are fetched for the biz code
        // in data.
        if (isPaymentProcessing) {
            callback.onFailed2(
                ErrorData(
                    "20014",
                    "Google payment is processing"
                )
            )
            return
        }
        EntranceByBizCodeRequest2(data).requestGet(callback, ProductListData::class.java)
    }

    fun init(context: Context, channel: Channel, options: MTSubAppOptions) {
        // The application context is kept rather than the caller's context, so the holder does not
        // keep an Activity alive.
        AppContextHolder.appContext = context.applicationContext
        AppContextHolder.isGoogleChannel = channel == Channel.GOOGLE
        // The requests read the same value as isOverseas (platform 3, account type 2).
        AppContextHolder.isOverseas = AppContextHolder.isGoogleChannel
        AppContextHolder.apiEnvironment = options.apiEnvironment
        AppContextHolder.includeDeviceInfo = options.includeDeviceInfo
        AppContextHolder.extraOption = options.extraOption
        AppContextHolder.primaryLabel = options.primaryLabel
        AppContextHolder.secondaryLabel = options.secondaryLabel
        // Both init flags are reset on every call, so calling init again starts from a cleared
        // state.
        AppContextHolder.initFlag = false
        AppContextHolder.secondInitFlag = false
        MTSubLogic.channel = channel
        // Failures while setting up statistics are only logged, so init goes on without a tracker.
        try {
            Teemo.isInitialized()
            SubStatistics.tracker = EventTracker2()
        } catch (e: Throwable) {
            Logger.log("Statis", e.toString())
        }
        SubRequest.cachedToken = options.userIdAccessToken
        SubRequest.includeDeviceInfo = options.includeDeviceInfo
        // Platform creation runs on the Default dispatcher; code that runs right after init can
        // still see currentPlatform as null.
        AppDispatchers.Default.launch {
            try {
                when (channel) {
                    // Under ALL both platforms are built and initialized, and currentPlatform
                    // stays null until selectPlatform picks one.
                    Channel.ALL -> {
                        ownPlatform =
                            Class.forName("com.renvozo.mtsubown.MTOwnSubLogic").newInstance() as MTSubPlatform
                        ownPlatform?.initialize(context, options.apiEnvironment)
                        googlePlatform =
                            MTGPlaySubLogic::class.java.newInstance() as MTSubPlatform
                        googlePlatform?.initialize(context, options.apiEnvironment)
                    }

                    Channel.DEFAULT -> {
                        currentPlatform =
                            Class.forName("com.renvozo.mtsubown.MTOwnSubLogic").newInstance() as MTSubPlatform
                        currentPlatform?.initialize(context, options.apiEnvironment)
                    }

                    Channel.GOOGLE -> {
                        currentPlatform =
                            MTGPlaySubLogic::class.java.newInstance() as MTSubPlatform
                        currentPlatform?.initialize(context, options.apiEnvironment)
                    }
                }
            } catch (npe: NullPointerException) {
                // An NPE while building a platform becomes UndefinedChannelException, which is
                // thrown inside the coroutine, not to the caller of init.
                throw UndefinedChannelException("")
            }
            // A previously saved redeem prefix is parsed into the holder before any network
            // refresh, so it can be used at once.
            if (!ConfigStorage.loadRedeemPrefix(context).isNullOrEmpty()) {
                AppContextHolder.redeemPrefixData = GsonUtils.parseToBean(
                    GetRedeemPrefixData::class.java,
                    ConfigStorage.loadRedeemPrefix(context)
                )
            }
            // The refresh waits 5000 ms, then runs only if the app is visible; if the lifecycle
            // lookup throws, liveVisible stays true and the refresh goes ahead.
            delay(5000)
            var liveVisible = true
            try {
                liveVisible = ActivityLifecycleFactory.getCurrentAppSupportedVisible()
            } catch (e: Throwable) {
            }

            if (liveVisible) {
                val autoRefreshRedeemPrefix2 = options.autoRefreshRedeemPrefix
                if (autoRefreshRedeemPrefix2) {
                    val refreshRedeemPrefixExpireTime2 = options.refreshRedeemPrefixExpireTime
                    val context = AppContextHolder.appContext
                    // With no context held, the refresh is skipped and only a log line is written.
                    if (context == null) {
                        Logger.logWithPriority(4, "MTSL", null, "unknown context is null!")
                    } else {
                        val sharedPreferences: SharedPreferences =
                            context.getSharedPreferences("mtsub_share_pref", 0)
                        var freshTime2: Long =
                            sharedPreferences.getLong("get_prefix_time", Long.MAX_VALUE)
                        try {
                            // Move the legacy plain time value to the Base64 "g_p_t" entry, or read it back from there
                            if (freshTime2 != Long.MAX_VALUE) {
                                // The legacy value is copied before it is removed, and freshTime2
                                // keeps that value for the age check below.
                                context.getSharedPreferences("mtsub_share_pref", 0).edit()
                                    .putString(
                                        "g_p_t",
                                        Base64.encodeToString(
                                            freshTime2.toString().toByteArray(),
                                            Base64.DEFAULT
                                        )
                                    ).apply()
                                context.getSharedPreferences("mtsub_share_pref", 0).edit()
                                    .remove("get_prefix_time").apply()
                            } else {
                                // When the legacy key is absent, the time comes back from the
                                // Base64 text that PrefixTimeCallback writes after a successful
                                // refresh.
                                freshTime2 = String(
                                    Base64.decode(
                                        context.getSharedPreferences("mtsub_share_pref", 0)
                                            .getString("g_p_t", "").toString(), Base64.DEFAULT
                                    )
                                ).toLong()
                            }
                        } catch (e: Throwable) {
                        }
                        // Age of the stored prefix in ms; for example, a stored time of 1000 and a
                        // current time of 43201000 give 43200000, which meets the threshold below.
                        val timeInMillis2: Long =
                            if (freshTime2 == Long.MAX_VALUE) Long.MAX_VALUE else System.currentTimeMillis() - freshTime2
                        // The request is sent when at least 43200000 ms have passed since the
                        // stored time, when no prefix is cached, or on PRE. A missing or unreadable
                        // "g_p_t" leaves Long.MAX_VALUE, so the request is always sent in that case.
                        if (timeInMillis2 >= 43200000 || ConfigStorage.loadRedeemPrefix(context)
                                .isNullOrEmpty() || AppContextHolder.apiEnvironment == MTSubAppOptions.ApiEnvironment.PRE
                        ) {
                            // PrefixTimeCallback stores the new prefix and resets the stored time,
                            // so the next launch measures age from this fetch.
                            RedeemPrefixRequest(refreshRedeemPrefixExpireTime2).requestGet(
                                PrefixTimeCallback(
                                    context
                                ), GetRedeemPrefixData::class.java
                            )
                        }
                    }
                }
            }
        }
        // The receiver is registered synchronously, before the background platform setup has
        // finished.
        val filter2 = IntentFilter("T_GID_INFO_CHANGED_EVENT")
        LocalBroadcastCompanion.getInstance(context).registerReceiver(GidReceiver(), filter2)
    }

    fun pay(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        type: Int,
        callback: ApiCallback<Any>,
        orderFetchTimeout: Long,
        payPlatform: OwnPayPlatform?,
        staticsParams: Map<*, *>
    ) {
        // Under Channel.ALL, this points currentPlatform at the platform named in the request
        // before paying.
        selectPlatform(request.platform)
        // If no platform is set, nothing happens and the callback is never called.
        currentPlatform?.payWithResult(
            activity,
            request,
            type,
            callback,
            orderFetchTimeout,
            payPlatform,
            staticsParams
        )
    }

    /**
     * Only Channel.ALL switches platforms: 1 selects ownPlatform and 3 selects googlePlatform. Any
     * other value keeps the previous currentPlatform, so a 2 after a 3 still pays through the
     * Google platform.
     */
    fun selectPlatform(platform: Int) {
        if (channel == Channel.ALL) {
            when (platform) {
                1 -> {
                    currentPlatform = ownPlatform
                }

                3 -> {
                    currentPlatform = googlePlatform
                }
            }
        }
    }
}
