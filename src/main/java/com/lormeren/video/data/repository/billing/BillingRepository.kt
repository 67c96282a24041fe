/*
 * Keeps the app's subscription state: it exposes flows read from the billing preferences (stored
 * flags, expiry time, gid, first-use time), plus in-memory state flows that query callbacks write
 * to. onLoadInitialData starts all of the work. It mirrors subscriberStatus into counter, records
 * the first-use time once, and re-queries whenever the stored gid differs from the API base URL.
 * It then fetches and saves a gid from Teemo, sets analytics user properties, and queries the
 * subscription state, querying again on each process start. Query callbacks write
 * mutableSubscriber, mutableHaveValidContract and the stored expiry time, which subscriberStatus
 * turns back into a boolean.
 */
package com.lormeren.video.data.repository.billing

import android.content.Context
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import appcontext.AppContextHolder
import app.devil.devilModule
import logging.LoggerProvider
import com.lormeren.video.business.subscription.SubscriptionGidManager
import com.lormeren.video.data.datasource.api.ApiBaseUrl
import com.lormeren.video.data.datasource.api.counter
import com.lormeren.video.data.datasource.preferences.BillingKeys
import com.lormeren.video.data.datasource.preferences.BillingPreferences
import com.lormeren.video.data.repository.AdjustRepository
import com.lormeren.video.utils.LocationUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.renvozo.library.analytics.Teemo
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.androidx.data.preferences.getFlow
import com.nordadex.androidx.data.preferences.observeBoolean
import com.nordadex.androidx.data.preferences.observeLong
import com.nordadex.androidx.data.preferences.optionValue
import com.nordadex.androidx.data.preferences.saveLong
import com.nordadex.androidx.data.preferences.saveString
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class BillingRepository(
    val billingPreferences: BillingPreferences,
    private val adjustRepository: AdjustRepository
) : BaseRepository("billing", 1) {
    private val subscriberFlag: Flow<Boolean> = billingPreferences.dataStore.observeBoolean(
        BillingKeys.subscriberFlag, false
    )
    private val trialFlag: Flow<Boolean> = billingPreferences.dataStore.observeBoolean(
        BillingKeys.trialFlag, false
    )

    /**
     * Public and writable so subscription callbacks can set it; everything else reads the
     * read-only subscriber view. Starts false.
     */
    val mutableSubscriber = MutableStateFlow(false)
    val subscriber = mutableSubscriber.asStateFlow()

    /**
     * SubStateCallback sets [subscriber] once the subscription query has answered (or failed for good).
     */
    val subQuerySettled = subscriber

    /**
     * True when either the subscriber or the trial flag is stored.
     */
    val isProOrTrialPro: Flow<Boolean> = subscriberFlag.combine(trialFlag) { pro, trialPro -> pro || trialPro }

    val shareToExportDialogShown: Flow<Boolean> = billingPreferences.dataStore.observeBoolean(
        BillingKeys.shareToExportDialogShowed, false
    )

    val paymentInProgress = MutableStateFlow(false)

    fun setPaymentInProgress(inProgress: Boolean) {
        paymentInProgress.value = inProgress
    }

    /**
     * Starts false and takes haveValidContract from each answer that passes the gid check.
     */
    val mutableHaveValidContract = MutableStateFlow(false)
    val haveValidContract = mutableHaveValidContract.asStateFlow()

    /**
     * Captured on first use and never updated, so subscriberStatus compares every stored expiry
     * against the same instant.
     */
    private val limitTime by lazy {
        System.currentTimeMillis()
    }

    /**
     * Recomputed when either the stored expiry or the trial flag changes, but only the expiry
     * decides the result. With limitTime 500, an expiry of 1000 gives true, 400 gives false, 0
     * gives false and -1 gives true.
     */
    val subscriberStatus = billingPreferences.dataStore.observeLong(
        BillingKeys.subExpireTimeMs
    ).combine(trialFlag) { v1, v2 ->
        devilModule
        // A positive expire time is valid until reached, a negative one never expires
        if (v1 > 0L) limitTime <= v1 else v1 < 0L
    }

    val expireTime = billingPreferences.dataStore.observeLong(
        BillingKeys.subExpireTimeMs,
    )

    /**
     * Emits an empty string until a gid has been saved.
     */
    val gidFlow = billingPreferences.dataStore.getFlow(
        key = BillingKeys.overseaGid,
        default = "",
    )

    /**
     * True while fewer than 259,200,000 ms have passed since the stored first-use time. The clock
     * is read only when a new value arrives, not on a timer.
     */
    val recentInstallFlow = billingPreferences.dataStore.observeLong(BillingKeys.firstUseTime).map {
        //72小时，3 * 24 * 3600 *1000
        val dayTime = 72 * 3600 * 1000L
        System.currentTimeMillis() - it < dayTime
    }

    /**
     * Each launch runs on its own in AppContextHolder.scope, so the gid collector, the direct
     * query and the lifecycle query can overlap. initTeemoGid and setUserProperty, being suspend
     * calls, finish before the direct querySubState(true).
     */
    override suspend fun onLoadInitialData() {
        AppContextHolder.scope.launch {
            subscriberStatus.collect {
                // Runs for every emission, so counter follows later expiry changes too, as 1 or 0.
                counter = if (it) 1 else 0
            }
        }
        AppContextHolder.scope.launch {
            withContext(Dispatchers.IO) {
                // A zero first-use time marks a first launch. The user is flagged new and the
                // current time is stored, so later launches skip this branch.
                if (billingPreferences.getFirstUseTime() == 0L) {
                    adjustRepository.newUser = true
                    billingPreferences.dataStore.saveLong(
                        BillingKeys.firstUseTime, System.currentTimeMillis()
                    )
                }
            }
            // Never completes while the scope lives. Each emitted gid that differs from
            // ApiBaseUrl.getBaseUrl() is made current and starts a query with refresh true.
            billingPreferences.dataStore.getFlow(key = BillingKeys.overseaGid, default = "").collect { gid ->
                LoggerProvider.logger.debug("BillingRepository") { "gid: $gid" }
                if (ApiBaseUrl.getBaseUrl() != gid) {
                    SubscriptionGidManager.updateGid(gid)
                    querySubState(true)
                }
            }
        }
        // Runs before the direct query below, so the Teemo gid is saved by the time that query
        // starts.
        initTeemoGid()
        setUserProperty(AppContextHolder.context)
        querySubState(true)
        // Lifecycle observers are added on the main thread. If the process is already started,
        // onStart is delivered on registration, so a query without refresh can follow right after
        // the one above.
        AppContextHolder.scope.launch(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    querySubState(false)
                }
            })
        }
    }

    /**
     * Sets the gid in SubscriptionGidManager before persisting it under overseaGid, which gidFlow
     * and the collector in onLoadInitialData observe.
     */
    private suspend fun initTeemoGid() {
        LoggerProvider.logger.info("BillingRepository") { "initTeemoGid: before" }
        val gid = Teemo.getGid()
        SubscriptionGidManager.updateGid(gid)
        billingPreferences.dataStore.saveString(BillingKeys.overseaGid, gid)
        LoggerProvider.logger.info("BillingRepository") { "initTeemoGid: $gid" }
        LoggerProvider.logger.info("BillingRepository") { "saveGid: $gid" }
    }

    /**
     * Null until assigned. Each entry pairs a string with a block that receives an
     * AnalyticsEventBuilder.
     */
    var pendingEvents: ArrayList<Pair<String, (AnalyticsEventBuilder) -> Unit>>? = null

    /**
     * Passes this repository and refresh to a VipInfoByGroupCallback handed to
     * SubscriptionGidManager.withGid.
     */
    fun querySubState(refresh: Boolean) {
        SubscriptionGidManager.withGid(VipInfoByGroupCallback(this, refresh))
    }

    /**
     * Returns at once in the European Union. Otherwise device_id, appsflyer_id and hwgid are each
     * set only when their value is non-empty, so a missing id leaves that property unset.
     */
    private suspend fun setUserProperty(context: Context) {
        if (LocationUtils.isEuropeanUnion) {
            return
        }
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

        // A null ANDROID_ID becomes an empty string, which the check below skips.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        if (androidId.isNotEmpty()) {
            firebaseAnalytics.setUserProperty("device_id", androidId)
        }
        val apUid = billingPreferences.dataStore.optionValue(BillingKeys.appsflyerId)
        if (!apUid.isNullOrEmpty()) {
            firebaseAnalytics.setUserProperty("appsflyer_id", apUid)
        }
        val hwgid = billingPreferences.dataStore.optionValue(BillingKeys.overseaGid)

        if (!hwgid.isNullOrEmpty()) {
            firebaseAnalytics.setUserProperty("hwgid", hwgid)
        }
    }
}
