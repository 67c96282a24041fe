/*
 * Holds the subscription and paywall UI state. It turns billing and expiry preferences into
 * StateFlows tied to viewModelScope and keeps local dialog visibility flags. It also limits how
 * often the launch paywall shows, using counters in settings preferences, and decides whether a
 * paywall gate may open. Sharing a recommendation link feeds the share-to-export result, and
 * subscription page impressions are either logged at once or queued on the billing repository. On
 * creation it hides the subscription dialog whenever subscriber status turns true.
 */
package com.lormeren.video.business.subscription

import analytics.AnalyticsProvider
import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.lormeren.video.R
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.devil.DevilRepository
import com.lormeren.video.business.onboarding.OnboardingStateHolder
import com.lormeren.video.business.save.SharePlatform
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.datasource.preferences.BillingExpireKeys
import com.lormeren.video.data.datasource.preferences.BillingKeys
import com.lormeren.video.data.repository.SettingsRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.billing.ExpireTimeRepository
import com.lormeren.video.utils.LocationUtils
import com.lormeren.video.utils.ShareUtils
import com.lormeren.video.utils.resString
import com.renvozo.library.analytics.Teemo
import com.nordadex.androidx.data.preferences.observeLong
import com.nordadex.androidx.data.preferences.saveBoolean
import com.nordadex.androidx.data.preferences.saveLong
import com.nordadex.androidx.data.preferences.setValue
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.time.LocalDate

class SubscriptionStateHolder(
    private val billingRepository: BillingRepository,
    private val expireTimeRepository: ExpireTimeRepository,
    private val devilRepository: DevilRepository,
    private val settingsRepository: SettingsRepository,
) : BasicStateHolder() {

    companion object {
        /**
         * Total number of launch paywalls allowed; no code here ever lowers the stored count, so
         * once it reaches 3 the launch paywall is blocked for good.
         */
        const val MAX_LAUNCH_PAYWALL_COUNT = 3
    }

    /**
     * Negative stored values are clamped to 0. Readers see 0 until the first preference emission
     * arrives.
     */
    val exclusiveYearlyExpireTimeMs: StateFlow<Long> = expireTimeRepository.preferencesDataSource.dataStore
        .observeLong(BillingExpireKeys.yearlyDiscountExpireTimeMs)
        .map { maxOf(it, 0L) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0L)
    /**
     * Unlike the yearly value, this one is passed through unclamped, so a negative stored value
     * reaches collectors as is.
     */
    val exclusiveLifetimeExpireTimeMs: StateFlow<Long> = expireTimeRepository.preferencesDataSource.dataStore
        .observeLong(BillingExpireKeys.lifetimeExpireTimeMs)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0L)

    /**
     * Each of these four platforms has a matching install hint in shareRecommendTo; any other
     * platform gets no hint.
     */
    val sharePlatforms: ArrayList<SharePlatform> by lazy {
        arrayListOf(SharePlatform.INS, SharePlatform.FACEBOOK, SharePlatform.TWITTER, SharePlatform.WHATSAPP)
    }

    /**
     * WhileSubscribed collects upstream only while something observes this flow. Without a
     * collector, .value stays at its last value or the initial false, and evaluatePaywallGate
     * reads that snapshot.
     */
    val isSubscriber = billingRepository.subscriberStatus.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    val subQuerySettled = billingRepository.subQuerySettled

    val subExpireTimeMs = billingRepository.expireTime
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0L)

    /**
     * In India or Russia this always reports false, so the dialog counts as never shown there.
     * This matches setShareToExportDialogVisibility, which does not persist the flag in those
     * regions.
     */
    val isShareToExportDialogShowed = billingRepository.shareToExportDialogShown
        .map { if (isIndia() || isRussia()) false else it }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    private val _shareToExportResult = MutableStateFlow(false)
    val shareToExportResult: StateFlow<Boolean> = _shareToExportResult

    private val _shareToExportDialogVisible = MutableStateFlow(false)
    val shareToExportDialogVisible: StateFlow<Boolean> = _shareToExportDialogVisible

    private val _recommendDialogVisible = MutableStateFlow(false)
    val recommendDialogVisible: StateFlow<Boolean> = _recommendDialogVisible

    private val _subDialogVisible = MutableStateFlow(false)
    val subDialogVisible: StateFlow<Boolean> = _subDialogVisible

    /**
     * Overwritten at the start of every trackSubPageImpression call.
     */
    private var analyticsJoinKey: Long = System.currentTimeMillis()

    private val _freeTrailSwitchBtnSelected = MutableStateFlow(false)
    val freeTrailSwitchBtnSelected: StateFlow<Boolean> = _freeTrailSwitchBtnSelected

    /**
     * Public and mutable, so callers outside this class set it directly.
     */
    val isFreeTrailEnable = MutableStateFlow(false)

    // True once both detainment expire times have passed.
    val needShowDetainmentDialog = combine(
        expireTimeRepository.preferencesDataSource.dataStore.observeLong(BillingExpireKeys.subscriptionDetainmentNextTime),
        expireTimeRepository.preferencesDataSource.dataStore.observeLong(BillingExpireKeys.newUserShowDetainmentTime)
    ) { subDetainmentExpireTimeMs, newUserDetainmentExpireTimeMs ->
        subDetainmentExpireTimeMs - System.currentTimeMillis() <= 0 && newUserDetainmentExpireTimeMs - System.currentTimeMillis() <= 0
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    init {
        viewModelScope.launch {
            // Runs for the whole life of the view model. Every true emission closes the
            // subscription dialog, and false emissions leave it as it is.
            billingRepository.subscriberStatus.collect { isSubscribed ->
                if (isSubscribed) setSubDialogVisibility(false)
            }
        }
        // Started at creation without waiting; isJPorUs calls it again and suspends until it
        // returns before asking LocationUtils.
        viewModelScope.launch { devilRepository.ensureLocationRestored() }
    }

    private fun analyticsTrailButton(value: Boolean) {
        AnalyticsProvider.get().logEvent("trail_button") {
            addStringParam("action", if (value) "on" else "off")
        }
    }

    private suspend fun isJPorUs(): Boolean {
        devilRepository.ensureLocationRestored()
        return LocationUtils.isJPorUs()
    }

    /**
     * Both conditions must hold. For example, count 2, last day 19000 and today 19001 gives true,
     * but today 19000 gives false, and count 3 gives false on any day.
     */
    suspend fun canShowLaunchPaywallToday(
        today: Long = LocalDate.now().toEpochDay(),
    ): Boolean {
        val count = settingsRepository.settingsPreferences.launchPaywallCount()
        if (count >= MAX_LAUNCH_PAYWALL_COUNT) return false
        val lastDay = settingsRepository.settingsPreferences.launchPaywallLastDay()
        return lastDay != today
    }

    /**
     * Reads current snapshots only, so a NeedWait result means the caller has to evaluate again
     * later. The checks run in a fixed order: a fetched config that disables the product gives
     * Skip, then an unfetched config, an empty gid and a pending subscription query each give
     * NeedWait, a subscriber gives Skip, and everything else gives Allow.
     */
    fun evaluatePaywallGate(
        onboardingStateHolder: OnboardingStateHolder,
        checkSubSettled: Boolean
    ): FunctionAccessResult {
        val configFetched = onboardingStateHolder.isProductConfigFetched
        val productEnabled = onboardingStateHolder.shouldShowSubscriptionGate()
        val subSettled = subQuerySettled.value
        val subscriber = isSubscriber.value
        val gid = Teemo.getGid()

        // The enabled flag only counts once the config is fetched; before that, the next check
        // returns NeedWait whatever it says.
        if (configFetched && !productEnabled) {
            return FunctionAccessResult.Skip("cachedEnable!=0")
        }
        if (!configFetched) {
            return FunctionAccessResult.NeedWait("configNotFetched")
        }

        // A null gid becomes empty and waits just like an empty one. The reason string still shows
        // the raw value, so null and '' can be told apart.
        val normalizedGid = gid.orEmpty()
        if (normalizedGid.isEmpty()) {
            return FunctionAccessResult.NeedWait("gidEmpty(raw='$gid')")
        }
        // When checkSubSettled is false, an unsettled query is ignored. isSubscriber may then
        // still hold its initial false, and the result becomes Allow.
        if (checkSubSettled && !subSettled) {
            return FunctionAccessResult.NeedWait("subQueryPending")
        }
        if (subscriber) {
            return FunctionAccessResult.Skip("isSubscriber=true")
        }
        return FunctionAccessResult.Allow
    }

    fun isIndia() = LocationUtils.isIndia()

    fun isRussia() = LocationUtils.isRussia()

    suspend fun launchPaywallFrequencyDebugInfo(
        today: Long = LocalDate.now().toEpochDay(),
    ): String {
        val count = settingsRepository.settingsPreferences.launchPaywallCount()
        val lastDay = settingsRepository.settingsPreferences.launchPaywallLastDay()
        // Repeats the condition of canShowLaunchPaywallToday, so changes to one need to be made in
        // the other too.
        val canShow = count < MAX_LAUNCH_PAYWALL_COUNT && lastDay != today
        return "count=$count, max=$MAX_LAUNCH_PAYWALL_COUNT, lastShownDay=$lastDay, today=$today, canShow=$canShow"
    }

    // Records at most one launch paywall per day; the count is capped at MAX_LAUNCH_PAYWALL_COUNT.
    suspend fun recordLaunchPaywallShownToday(
        today: Long = LocalDate.now().toEpochDay(),
    ) {
        val lastDay = settingsRepository.settingsPreferences.launchPaywallLastDay()
        // A second call on the same day returns here, so repeat calls within a day never raise the
        // count.
        if (lastDay == today) return

        val count = settingsRepository.settingsPreferences.launchPaywallCount()
        // For example, count 1 with last day yesterday becomes 2 with last day today. At 3 the
        // count stays at 3, but the day is still updated.
        val newCount = (count + 1).coerceAtMost(MAX_LAUNCH_PAYWALL_COUNT)
        settingsRepository.settingsPreferences.dataStore.setValue(
            AppSettingsKeys.LAUNCH_PAYWALL_COUNT,
            newCount
        )
        settingsRepository.settingsPreferences.dataStore.saveLong(
            AppSettingsKeys.LAUNCH_PAYWALL_LAST_DAY,
            today
        )
    }

    fun resetShareToExportResult() {
        _shareToExportResult.value = false
    }

    fun setRecommendDialogVisibility(isVisible: Boolean) {
        _recommendDialogVisible.value = isVisible
    }

    fun setShareToExportDialogVisibility(isVisible: Boolean) {
        // Acts only on a real change, so setting the same value again does not trigger the
        // persistence below.
        if (_shareToExportDialogVisible.value != isVisible) {
            _shareToExportDialogVisible.value = isVisible

            // Only the hidden-to-visible change is persisted, in a launched coroutine, so the
            // write lands after this call returns. India and Russia are excluded, just as
            // isShareToExportDialogShowed ignores the stored flag there.
            if (isVisible && !isIndia() && !isRussia()) {
                viewModelScope.launch {
                    billingRepository.billingPreferences.dataStore.saveBoolean(
                        BillingKeys.shareToExportDialogShowed,
                        true
                    )
                }
            }
        }
    }

    fun setSubDialogVisibility(isVisible: Boolean) {
        _subDialogVisible.value = isVisible
    }

    /**
     * Returns the string resource of an install hint when sharing failed on one of the four known
     * platforms. It returns null on success or for any other platform.
     */
    fun shareRecommendTo(activity: Activity, platform: SharePlatform): Int? {
        AnalyticsProvider.get().logEvent("videoSharePageClick") {
            addStringParam("from_page", "分享保存")
            addStringParam("btn_name", platform.analyticsName)
        }

        val shareSuccess = ShareUtils.shareLink(
            activity,
            platform,
            R.string.txt_share_title.resString() + "https://links.example/share"
        )
        // Set on every call, success or failure, so a previous true is replaced by a failed
        // attempt.
        _shareToExportResult.value = shareSuccess

        if (!shareSuccess) {
            return when (platform) {
                SharePlatform.INS -> R.string.install_instagram_tips
                SharePlatform.FACEBOOK -> R.string.install_facebook_tips
                SharePlatform.TWITTER -> R.string.install_twitter_tips
                SharePlatform.WHATSAPP -> R.string.install_whatsapp_tips
                else -> null
            }
        }
        return null
    }

    fun switchFreeTrailRatioBtn(value: Boolean) {
        _freeTrailSwitchBtnSelected.value = value
        // The analytics event is logged on every call, even when the value does not change.
        analyticsTrailButton(value)
    }

    fun trackSubPageImpression(
        isDialogSubPage: Boolean = true,
        source: String? = null,
        source1: String? = null,
        temSource: String? = null,
        cidcSource: String? = null,
        cidcTemSource: String? = null,
        tag: String? = null,
        isDelayTrack: Boolean = false,
        isDetainmentDialog: Boolean = false,
        isTimeLimited: Boolean = false,
    ) {
        // Each impression gets a new millisecond timestamp as its join key.
        analyticsJoinKey = System.currentTimeMillis()
        // The lambda uses the key captured here, so a queued event logs this impression's key
        // even when it is flushed later.
        val joinKey = analyticsJoinKey
        val eventTrack: AnalyticsEventBuilder.() -> Unit = {
            addLongParam(joinKey, "join_key")
            if (isDetainmentDialog) {
                // A detainment dialog overrides isDialogSubPage, so page_type is retention_popup
                // whatever that flag says.
                addStringParam("page_type", "retention_popup")
            } else {
                addStringParam("page_type", if (isDialogSubPage) "popup" else "full_screen")
            }
            source?.let { addStringParam("source", it) }
            source1?.let { addStringParam("source1", it) }
            temSource?.let { addStringParam("tem_source", it) }
            cidcSource?.let { addStringParam("cidc_source_0", it) }
            cidcTemSource?.let { addStringParam("cidc_tem_source_0", it) }
            tag?.let { addStringParam("tag", it) }
            if (isTimeLimited) {
                addStringParam("time_limit", "限时优惠")
            }
        }

        // The queue is created on the repository the first time and stored back, so later delayed
        // impressions append to the same list. Nothing in this class logs the queued events.
        if (isDelayTrack) {
            // Queue the event on the billing repository instead of logging it now.
            val delayList = billingRepository.pendingEvents ?: ArrayList<Pair<String, (AnalyticsEventBuilder) -> Unit>>().apply {
                billingRepository.pendingEvents = this
            }
            delayList.add("ig_enter_subs_page" to eventTrack)
        } else {
            AnalyticsProvider.get().logEvent("ig_enter_subs_page", eventTrack)
        }
    }
}
