/*
 * Holds the home screen's state as flows for the UI and sends its analytics events. Once neither
 * the tip nor the guide is shown, two coroutines load hot-pick sections and banners, but only
 * while setHomeScreenForeground(true) is in effect. On failure they show placeholders and retry
 * every 3 seconds. Features bound to HomeScreen flow into allValidFeatureList and are narrowed to
 * three ids for the home function row, and each change of selected index there is logged. Deep
 * links are only released after the bootstrap steps, translated into an editor link.
 */
package com.lormeren.video.business.home

import tracking.AnalyticsContext
import androidx.lifecycle.viewModelScope
import analytics.getAnalytics
import appcontext.AppContextHolder
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.repository.AdjustRepository
import com.lormeren.video.data.repository.FeatureRepository
import com.lormeren.video.data.repository.FeatureRepository.Feature
import com.lormeren.video.data.repository.HomeBannerRepository
import com.lormeren.video.data.repository.SettingsRepository
import com.lormeren.video.data.repository.WhackyPlayMaterialRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.data.preferences.saveBoolean
import com.nordadex.uikit.safeGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.withIndex
import kotlinx.coroutines.launch

/**
 * Every stateIn flow here runs in viewModelScope with WhileSubscribed(), so its upstream is
 * collected only while something collects it, and the initial value shows until the first
 * emission.
 */
class HomeScreenStateHolder(
    private val settingsRepository: SettingsRepository,
    private val adjustRepository: AdjustRepository,
    private val billingRepository: BillingRepository,
    internal val featureRepository: FeatureRepository,
    private val enhanceSettingRepository: EnhanceSettingRepository,
    private val whackyPlayMaterialRepository: WhackyPlayMaterialRepository,
    private val homeBannerRepository: HomeBannerRepository
) : BasicStateHolder() {

    /**
     * An index into validHomeFeatureList, kept in range by the wrap-around in
     * setFunctionSelectedIndex.
     */
    private val _functionSelectedIndex = MutableStateFlow(0)
    val functionSelectedIndex: StateFlow<Int> = _functionSelectedIndex

    val albumPermissionEnable = MutableStateFlow(false)
    val currentMediaType = MutableStateFlow<MediaType?>(null)

    val homeScreenUiState = settingsRepository.showGuideFlow
        .map {
            HomeScreenUiState(
                it,
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), HomeScreenUiState.Default)

    /**
     * True only when both the tip and the guide are no longer shown, and false until the settings
     * flows emit; the loaders and the deep link wait on it.
     */
    val isBoostrapStepsFinished = settingsRepository.showTipFlow.combine(settingsRepository.showGuideFlow) { showTip, showGuide ->
        !showTip && !showGuide
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * combine keeps the latest deeplink, so one received while this flow is collected during
     * bootstrap is emitted once isFinished turns true. For example, a link whose text after the
     * scheme prefix is "enhance_popup?from=push" is cut to "enhance_popup" and becomes the media
     * editor enhance link. Text without the prefix is kept whole by substringAfter.
     */
    val adjustDeepLink: StateFlow<String?> = combine(isBoostrapStepsFinished, adjustRepository.deeplinkFlowShared) { isFinished, deeplink -> if (isFinished) deeplinkTransform(deeplink?.substringAfter("airbrushvideo://")?.substringBefore("?")) else null }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        null
    )

    private val _showPermissionRationales = MutableStateFlow(false)
    val showPermissionRationales: StateFlow<Boolean> = _showPermissionRationales

    private val _functionContainerTopMargin = MutableStateFlow(0f)
    val functionContainerTopMargin: StateFlow<Float> = _functionContainerTopMargin

    /**
     * Written by the hpFeatures collector in init, only with features registered for HomeScreen.
     */
    internal val _validFeatureList = MutableStateFlow<List<Feature>>(mutableListOf())
    val allValidFeatureList: StateFlow<List<Feature>> = _validFeatureList

    /**
     * Takes at most one feature per id in the fixed order auto enhance, retouch, body tune,
     * whatever their order in the source list. Missing ids are skipped, so the result holds zero
     * to three features.
     */
    val validHomeFeatureList: StateFlow<List<Feature>> = allValidFeatureList.map {
        val homeFeatureList = mutableListOf<Feature>()
        it.firstOrNull { feature -> feature.featureid == "f_enhance_auto" }?.let { fe -> homeFeatureList.add(fe) }
        it.firstOrNull { feature -> feature.featureid == "t_retouch" }?.let { fe -> homeFeatureList.add(fe) }
        it.firstOrNull { feature -> feature.featureid == "f_body_tune" }?.let { fe -> homeFeatureList.add(fe) }
        homeFeatureList
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), mutableListOf())

    /**
     * Only "enhance_popup" is mapped; null, empty and every other value give null, so nothing is
     * navigated.
     */
    private fun deeplinkTransform(deeplinkValue: String?): String? {
        return if (deeplinkValue.isNullOrEmpty()) {
            null
        } else {
            when (deeplinkValue) {
                "enhance_popup" -> "airbrushvideo://media_editor?type=enhance"
                else -> null
            }
        }
    }

    /**
     * Entries are looked up by the caller's runtime class name. Every entry whose featureId
     * matches has its no-argument method invoked by reflection. Any exception, including one
     * thrown inside the method, is printed and the loop goes on.
     */
    fun invokeMethodByFeatureId(caller: Any, featureId: String) {
        val name = caller.javaClass.name
        val featuresByScreen = featureRepository.featuresByScreen
        if (featuresByScreen.containsKey(name)) {
            // 反射调用 caller 中与 featureId 绑定的无参方法
            for (item in featuresByScreen[name]!!) {
                if (featureId == item.featureId) {
                    try {
                        val declaredMethod = caller.javaClass.getDeclaredMethod(item.methodName)
                        // Access is opened only for the call and closed again when it was closed
                        // before; an already accessible method is invoked directly.
                        if (!declaredMethod.isAccessible) {
                            declaredMethod.isAccessible = true
                            declaredMethod.invoke(caller)
                            declaredMethod.isAccessible = false
                        } else {
                            declaredMethod.invoke(caller)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Replays the queued billing events as analytics events, with the pair's first value as the
     * event name and the second as its parameters. It then clears and nulls the queue so each is
     * sent once.
     */
    private fun trackDelaySubsEvent() {
        billingRepository.takeIf { !it.pendingEvents.isNullOrEmpty() }?.pendingEvents?.forEach {
            AppContextHolder.getAnalytics().logEvent(it.first, it.second)
        }
        billingRepository.pendingEvents?.clear()
        billingRepository.pendingEvents = null
    }

    fun adjustDeepLinkConsumed() {
        adjustRepository.consumeDeeplinkValue()
    }

    fun setHomeScreenForeground(active: Boolean) {
        // Both load loops suspend on first { it } until this is true, so loading pauses while home
        // is in the background.
        homeScreenForeground.value = active
    }

    private val homeScreenForeground = MutableStateFlow(false)

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    val isFormulaLoadingSuccess = MutableStateFlow(false)

    val hasPopWindowShowed = MutableStateFlow(false)

    private val _hotPickSections = MutableStateFlow<List<HotPickSection>>(emptyList())
    val hotPickSections: StateFlow<List<HotPickSection>> = _hotPickSections.asStateFlow()

    /**
     * Starts with the fallback banners so the pager has pages before any load succeeds.
     */
    private val _homeBannerPages = MutableStateFlow(fallbackBanners())
    val homeBannerPages: StateFlow<List<HomeBanner>> = _homeBannerPages.asStateFlow()

    init {
        // first() stops watching after the first true, so later changes to the bootstrap flags do
        // not restart the loaders.
        viewModelScope.launch {
            isBoostrapStepsFinished.filter { it }.first()
            loadHotPicksWithRetryWhileOnHome()
        }
        viewModelScope.launch {
            isBoostrapStepsFinished.filter { it }.first()
            loadHomeBannersWithRetryWhileOnHome()
        }
        // Runs on Dispatchers.Default for each hpFeatures emission. It keeps the features whose
        // featureid matches an entry registered for HomeScreen, in hpFeatures order. A feature
        // matched by two entries is added twice. Without any HomeScreen entry the list is left
        // unchanged.
        viewModelScope.launch(Dispatchers.Default) {
            featureRepository.hpFeatures.collect {
                val tmp = mutableListOf<Feature>()
                featureRepository.featuresByScreen[HomeScreen::class.java.name]?.let {
                        screenFeatures ->
                    it.forEach { hpFeature ->
                        screenFeatures.forEach {
                            if (it.featureId == hpFeature.featureid) {
                                tmp.add(hpFeature)
                            }
                        }
                    }
                    _validFeatureList.value = tmp
                }
            }
        }

        // withIndex numbers emissions, and index 0 is the value present when collection starts,
        // logged as an automatic action. StateFlow drops equal values, so picking the current
        // index again logs nothing.
        viewModelScope.launch {
            functionSelectedIndex.withIndex().collect {
                val feature = validHomeFeatureList.value.safeGet(it.value)
                if (feature != null) {
                    analyzeHomeFuncClick(feature.analytic, it.index == 0)
                }
            }
        }
    }

    /**
     * Before each attempt it waits for home to be in the foreground. While attempts fail it shows
     * two placeholder sections (3:4 and 9:16), waits 3000 ms and tries again, with no cap on
     * retries; getOrThrow is reached only after a success.
     */
    private suspend fun loadHotPicksWithRetryWhileOnHome() {
        homeScreenForeground.first { it }
        var result = whackyPlayMaterialRepository.loadHotPickSections()
        while (result.isFailure) {
            _hotPickSections.value = listOf(
                HotPickSection(
                    categoryId = "hot_pick_load_failure_placeholder_3_4",
                    title = "",
                    materialRatio = HotPickMaterialRatio.Ratio3To4,
                    items = loadFailurePlaceholderItems("3_4"),
                ),
                HotPickSection(
                    categoryId = "hot_pick_load_failure_placeholder_9_16",
                    title = "",
                    materialRatio = HotPickMaterialRatio.Ratio9To16,
                    items = loadFailurePlaceholderItems("9_16"),
                ),
            )
            delay(HOT_PICK_RETRY_INTERVAL_MS)
            homeScreenForeground.first { it }
            result = whackyPlayMaterialRepository.loadHotPickSections()
        }
        _hotPickSections.value = result.getOrThrow()
    }

    /** Plain cards shown in a section's row while its materials fail to load. */
    private fun loadFailurePlaceholderItems(ratioKey: String): List<HotPickItem> =
        List(LOAD_FAILURE_PLACEHOLDER_COUNT) { index ->
            HotPickItem(
                id = "hot_pick_load_failure_placeholder_${ratioKey}_$index",
                title = "",
                coverUrl = null,
                badge = HotPickBadge.None,
                effectId = 0L,
                materialId = 0L,
                aigcParamsJson = "",
                videoFile = null,
                isLoadFailurePlaceholder = true,
            )
        }

    /**
     * Follows the same retry pattern as hot picks. The fallback banners are shown during failures
     * and also when a successful load returns no pages.
     */
    private suspend fun loadHomeBannersWithRetryWhileOnHome() {
        homeScreenForeground.first { it }
        var result = homeBannerRepository.loadPages()
        while (result.isFailure) {
            _homeBannerPages.value = fallbackBanners()
            delay(HOME_BANNER_RETRY_INTERVAL_MS)
            homeScreenForeground.first { it }
            result = homeBannerRepository.loadPages()
        }
        val pages = result.getOrThrow()
        _homeBannerPages.value = if (pages.isEmpty()) fallbackBanners() else pages
    }

    fun showPermissionRationalesDialog() {
        _showPermissionRationales.value = true
        // Opening the dialog also flushes any pending billing events to analytics.
        trackDelaySubsEvent()
    }

    fun hidePermissionRationalesDialog() {
        _showPermissionRationales.value = false
    }

    /**
     * The DataStore write runs in viewModelScope, so it returns at once and is cancelled if the
     * scope ends first.
     */
    fun setShouldShowPermissionRationalesDialogOnBootstrap(show: Boolean) {
        viewModelScope.launch {
            settingsRepository.settingsPreferences.dataStore.saveBoolean(
                AppSettingsKeys.showPermissionRationalesDialogOnBootstrap,
                show
            )
        }
    }

    /**
     * Wraps by one step at either end: with three features, -1 becomes 2 and 3 becomes 0. Any
     * index past the end gives 0, e.g. 5 gives 0, and any negative gives the last index, e.g. -4
     * gives 2.
     */
    fun setFunctionSelectedIndex(index: Int) {
        _functionSelectedIndex.value = if (index < 0) {
            validHomeFeatureList.value.size - 1
        } else if (index > validHomeFeatureList.value.size - 1) {
            0
        } else {
            index
        }
    }

    fun setFunctionContainerTopMargin(margin: Float) {
        _functionContainerTopMargin.value = margin
    }

    /**
     * Nothing is logged for a null name; the auto action is added only for the first, automatic
     * selection.
     */
    fun analyzeHomeFuncClick(funcName: String?, isAuto: Boolean = false) {
        if (funcName != null) {
            AppContextHolder.getAnalytics().logEvent("home_func_click") {
                addStringParam("edit_func", funcName)
                if (isAuto) {
                    addStringParam("action", "auto")
                }
            }
        }
    }

    /**
     * Sends the same parameters that logEditFuncEvent builds, with pageName read at call time.
     */
    fun analyzeFuncClick(funcName: String?) {
        if (funcName != null) {
            AppContextHolder.getAnalytics().logEvent("videoedit_func_click") {
                addStringParam("page_name", AnalyticsContext.pageName)
                addStringParam("edit_func", funcName)
            }
        }
    }

    fun analyzeToolButtonClick(buttonType: String) {
        AppContextHolder.getAnalytics().logEvent("button_click") {
            addStringParam("page_name", "首页")
            addStringParam("button_type", buttonType)
        }
    }

    /**
     * Sends one impression event per name, eight in all, each with the same page_name.
     */
    fun analyzeToolFuncImpression() {
        val analyticNames = arrayOf(
            "画质增强",
            "美颜",
            "自动抠视频",
            "面部重塑",
            "身材美型",
            "美妆",
            "消除笔",
            "ai_repair",
        )
        for (it in analyticNames) {
            AppContextHolder.getAnalytics().logEvent("videoedit_func_impression") {
                addStringParam("page_name", "工具箱")
                addStringParam("edit_func", it)
            }
        }
    }

    fun trackDayuHomeQuickEntranceClick() {
        // The event carries no parameters, because logQuickEntranceClick adds none.
        AppContextHolder.getAnalytics().logEvent("home_quick_entrance_click") { logQuickEntranceClick(this) }
    }

    companion object {
        // The parameters of a home_quick_entrance_click event (trackDayuHomeQuickEntranceClick): none.
        @JvmStatic
        fun logQuickEntranceClick(builder: com.nordadex.konnect.analytics.core.AnalyticsEventBuilder) {
        }

        // The parameters of a videoedit_func_click event (analyzeFuncClick): the page and the function.
        fun logEditFuncEvent(funcName: String, builder: com.nordadex.konnect.analytics.core.AnalyticsEventBuilder) {
            builder.addStringParam("page_name", AnalyticsContext.pageName)
            builder.addStringParam("edit_func", funcName)
        }

        /**
         * The pause after each failed load before the next attempt, once home is foreground again.
         */
        private const val HOME_BANNER_RETRY_INTERVAL_MS = 3_000L
        private const val HOT_PICK_RETRY_INTERVAL_MS = 3_000L
        private const val LOAD_FAILURE_PLACEHOLDER_COUNT = 3
    }

    fun destroy() {
    }

    /**
     * 首页入口埋点名对应的 Dayu icon_name，无对应时返回 null。
     */
    private fun featureIdToDayuIconName(analytic: String?): String? {
        // Several names share one icon name; for example, three background names all map to
        // "background". null and unknown names give null.
        return when (analytic) {
            null -> null
            "相机" -> "camera"
            "教程" -> "tutorials"
            "背景消除", "背景移除", "自动抠视频" -> "background"
            "画质增强" -> "enhance"
            "美颜" -> "retouch"
            "防抖" -> "stabilize"
            "消除笔" -> "eraser"
            "AI修复", "ai_repair" -> "ai_repair"
            "美妆" -> "makeup"
            "身材美型" -> "body_sculpt"
            "面部重塑" -> "face_reshape"
            else -> null
        }
    }

    /**
     * Exposes the private mapping to callers outside the holder.
     */
    fun getDayuIconNameForAnalytic(analytic: String?): String? = featureIdToDayuIconName(analytic)

    fun trackDayuHomeQuickFunctionClick(iconName: String) {
        AppContextHolder.getAnalytics().logEvent("home_quick_function_click") {
            addStringParam("icon_name", iconName)
        }
    }

    /**
     * 首页 icon 点击的 Dayu 埋点，[iconName] / [memeId] 为 null 时不上报。
     */
    fun trackDayuHomeIconClick(
        btnType: String,
        iconName: String? = null,
        memeId: String? = null,
    ) {
        // icon_name and meme_id are added only when given, so an event may carry btn_type alone.
        AppContextHolder.getAnalytics().logEvent("home_icon_click") {
            addStringParam("btn_type", btnType)
            if (iconName != null) {
                addStringParam("icon_name", iconName)
            }
            if (memeId != null) {
                addStringParam("meme_id", memeId)
            }
        }
    }

    fun trackDayuHomeQuickEntranceBtnClick(btnName: String) {
        AppContextHolder.getAnalytics().logEvent("home_quick_entrance_btn_click") {
            addStringParam("btn_name", btnName)
        }
    }

    fun setNextAlbumDayuFrom(from: String?) {
        nextAlbumDayuFrom = from
    }

    /**
     * Read-once: returns the stored value and clears it, so a second call gives null until
     * setNextAlbumDayuFrom runs again.
     */
    fun consumeNextAlbumDayuFrom(): String? {
        val f = nextAlbumDayuFrom
        nextAlbumDayuFrom = null
        return f
    }

    private var nextAlbumDayuFrom: String? = null

    fun selectEnhanceType(enhanceType: EnhanceType) {
        // Stores the type on the enhance settings repository and exposes nothing here, so callers
        // read it back from that repository.
        enhanceSettingRepository.enhanceType = enhanceType
    }
}
