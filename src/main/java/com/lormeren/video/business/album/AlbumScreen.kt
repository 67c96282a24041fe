/*
 * Shows a media album as a fragment. It reads its navigation arguments lazily, loads media buckets
 * through AlbumStateHolder once storage permission is granted, and renders a Compose view whose
 * callbacks handle selection, batch mode and navigation. For the video enhance route, except the
 * AI_REPAIR type, canSubmitBatchTask asks the subscription layer for access, either once for the
 * whole selection or once per item, and stores its outcome in submitResults, subscriberFlag and
 * cloudFunctionUsage. submitTask reads that state right after, so the two must run in that order.
 * albumLoadedFlow is null until the permission check ends, false when access is refused and true
 * once loading starts; onResume retries the load after a refusal.
 */
package com.lormeren.video.business.album

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.activityViewModels
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.analytics.FeatureNameMapper
import com.lormeren.video.analytics.VideoDurationReader
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.autoretouch.AutoRetouchScreen
import com.lormeren.video.business.bodytune.BodyTuneScreen
import com.lormeren.video.business.cutout.image.CutoutImageScreen
import com.lormeren.video.business.editor.VideoStudioScreen
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import com.lormeren.video.business.eraser.EraserScreen
import com.lormeren.video.business.facetune.FaceTuneScreen
import com.lormeren.video.business.ralmevel.RalmeVelScreen
import com.lormeren.video.business.home.HomeTabViewModel
import com.lormeren.video.business.magic.background.MagicBackgroundScreen
import com.lormeren.video.business.magic.replace.MagicReplaceScreen
import com.lormeren.video.business.makeup.MakeupScreen
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen
import com.lormeren.video.business.subscription.SubscriptionState
import com.lormeren.video.business.subscription.FunctionAccessDecision
import com.lormeren.video.business.subscription.FunctionAccessEvent
import com.lormeren.video.business.subscription.FunctionAccessMode
import com.lormeren.video.business.subscription.loadSubscriptionFunction
import com.lormeren.video.business.subscription.postAccessEvent
import com.lormeren.video.business.subscription.requestFunctionAccess
import com.lormeren.video.business.subscription.SubscriptionFunction
import com.lormeren.video.business.subscription.SubscriptionPricingUnit
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.business.subscription.SubscriptionTaskQuote
import com.lormeren.video.business.subscription.buildPricing
import com.lormeren.video.business.subscription.enhanceVersionKey
import com.lormeren.video.dialog.LoadingDialog
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.core.extension.launchWithLifecycle
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.core.extension.repeatOnStarted
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import com.lormeren.video.business.subscription.enhanceModelCode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import com.lormeren.video.basic.stateHolder
import com.nordadex.androidx.core.extension.getStringOrNull
import com.nordadex.androidx.permission.core.hasStoragePermissions
import com.lormeren.video.project.multitasking.MultiTaskType
import app.analytics2.Analytics

class AlbumScreen : BasicScreen() {

    companion object AlbumScreenCompanion : ScreenDestination<AlbumScreen>("album") {
        /** The album's destination, for callers that name it as a field. */
        @JvmField
        val ROUTE: AlbumScreenCompanion = this

        /**
         * Source values compared against track, the dayu_from argument. HOME_SOURCE is used when
         * no track is given.
         */
        private const val HOME_SOURCE = "homepage"
        private const val AICLIP_SOURCE = "aiclip"
        private const val AIMEME_SOURCE = "meme"

        /**
         * Event keys handed to Analytics.logEvent by the report methods and onResume.
         */
        private const val ALBUM_ENTER_TRACK_KEY = "album_enter"
        private const val PHOTO_LIST_INPUT_TRACK_KEY = "photo_list_input"
        private const val PHOTO_CLICK_TRACK_KEY = "photo_click"
        private const val MEDIA_IMPORT_TRACK_KEY = "media_import"

        private const val MEDIA_TYPE_VIDEO = "video"
        private const val MEDIA_TYPE_PHOTO = "photo"
        /**
         * reportPhotoClick keeps the part of a MIME type after its last occurrence of this prefix,
         * so "image/png" gives "png".
         */
        private const val IMAGE_EXTENSION_PREFIX = "/"

        private const val ARG_TARGET_SCREEN_ROUTE = "target_screen_route"
        private const val ARG_TITLE = "title"
        private const val ARG_FROM_TAB = "from_tab"
        private const val ARG_FEATURE_ID = "feature_id"

        /**
         * The keys here must match the keys read by the lazy properties below. media_type and
         * image_detection_type use custom argument types, and their values are read back as enum
         * names.
         */
        override fun NavArgumentsBuilder.configure() {
            addArgument(ARG_TITLE, NavTypeBase.stringType)
            addArgument(ARG_TARGET_SCREEN_ROUTE, NavTypeBase.stringType, true)
            addArgument("video_target_screen_route", NavTypeBase.stringType, true)
            addArgument("media_type", MediaTypeArgumentType(true), true)
            addArgument("image_detection_type", ImageDetectionArgumentType(true), true)
            addArgument("abandon_suffixes", NavTypeBase.stringArrayType, true)
            addArgument(ARG_FEATURE_ID, NavTypeBase.stringType, true)
            addArgument("project_id", NavTypeBase.stringType, true)
            addArgument(ARG_FROM_TAB, NavTypeBase.stringType, true)
            addArgument("album_inclusive", NavTypeBase.boolType, defaultValue = false)
            addArgument("start_batch_add_mode", NavTypeBase.boolType, defaultValue = false)
            addArgument("dayu_from", NavTypeBase.stringType, true)
            addArgument("whacky_effect_id", NavTypeBase.stringType, true)
            addArgument("whacky_material_id", NavTypeBase.stringType, true)
            addArgument("whacky_category_id", NavTypeBase.stringType, true)
            addArgument("whacky_required_image_count", NavTypeBase.stringType, true)
            addArgument("whacky_supports_video", NavTypeBase.boolType, defaultValue = false)
            addArgument("ai_repair_pro", NavTypeBase.boolType, defaultValue = false)
        }
    }

    /**
     * Both holders come from the stateHolder delegate and are created on first access.
     */
    private val subscriptionStateHolder: SubscriptionStateHolder by stateHolder()

    internal val albumStateHolder: AlbumStateHolder by stateHolder()

    /**
     * Public accessor for the internal albumStateHolder, so callers outside the module can reach
     * it.
     */
    fun getAlbumStateHolder(): AlbumStateHolder {
        return albumStateHolder
    }

    /**
     * Each lazy argument property reads the arguments bundle on first access, so it must not be
     * touched before arguments are set, because requireArguments throws when there are none.
     */
    internal val pageTitle by lazy {
        requireArguments().getString(ARG_TITLE)
    }

    internal val route by lazy {
        requireArguments().getString(ARG_TARGET_SCREEN_ROUTE)
    }

    internal val videoTargetRoute by lazy {
        requireArguments().getString("video_target_screen_route")
    }

    internal val mediaType: MediaType? by lazy {
        // The route stores the enum's name; a missing or unknown name gives null.
        requireArguments().getStringOrNull("media_type")?.let { name -> MediaType.values().firstOrNull { it.name == name } }
    }

    internal val imageDetectionType: DetectionType? by lazy {
        requireArguments().getStringOrNull("image_detection_type")?.let { name -> DetectionType.values().firstOrNull { it.name == name } }
    }

    /**
     * Read from the abandon_suffixes array and passed unchanged to initBuckets; null when the
     * argument is absent.
     */
    internal val permissions by lazy {
        requireArguments().getStringArray("abandon_suffixes")
    }

    internal val featureId by lazy {
        requireArguments().getString(ARG_FEATURE_ID)
    }

    private val projectId by lazy {
        requireArguments().getString("project_id")
    }

    internal val fromLabel by lazy {
        requireArguments().getString(ARG_FROM_TAB)
    }

    internal val aiRepairPro by lazy {
        requireArguments().getBoolean("ai_repair_pro")
    }

    private val isRalmeVelBatch by lazy {
        requireArguments().getBoolean("start_batch_add_mode")
    }

    internal val track by lazy {
        requireArguments().getString("dayu_from")
    }

    internal val whackyEffectId by lazy {
        requireArguments().getString("whacky_effect_id")
    }

    internal val whackyMaterialId by lazy {
        requireArguments().getString("whacky_material_id")
    }

    internal val whackyCategoryId by lazy {
        requireArguments().getString("whacky_category_id")
    }

    /**
     * A missing or non-numeric count gives 0: "3" gives 3 and "abc" gives 0. The view uses this
     * value as the selection limit whenever startBatchAddMode is true.
     */
    val maxBatchCount by lazy {
        requireArguments().getString("whacky_required_image_count")?.toIntOrNull() ?: 0
    }

    /**
     * True whenever a whacky effect id was passed, whatever the required count is.
     */
    val startBatchAddMode by lazy {
        whackyEffectId != null
    }

    internal val whackySupportsVideo by lazy {
        requireArguments().getBoolean("whacky_supports_video")
    }

    internal val albumInclusive by lazy {
        requireArguments().getBoolean("album_inclusive")
    }

    private val homeViewModel: HomeTabViewModel by activityViewModels()

    /**
     * onResume runs on every return to the screen; this flag keeps album_enter to one event per
     * fragment instance.
     */
    private var enterLogged = false

    /**
     * Tri-state load flag read by the view: null shows neither the empty nor the no-permission
     * state, false marks refused access, and true marks an album that is loading or loaded.
     */
    internal val albumLoadedFlow = MutableStateFlow<Boolean?>(null)
    /**
     * True only while canSubmitBatchTask is checking access; the view shows a LoadingDialog while
     * it is set.
     */
    internal val submittingFlow = MutableStateFlow(false)
    /**
     * Filled by the access callbacks inside canSubmitBatchTask and reset at the start of every
     * check. submitTask reads it afterwards.
     */
    @JvmField
    internal var subscriberFlag: Boolean? = null
    internal var cloudFunctionUsage: CloudFunctionUsage? = null
    /**
     * Keyed by media id together with type, so the same id under IMAGE and under VIDEO maps to
     * separate quotes.
     */
    private var submitResults: Map<Pair<Long, MediaType>, SubscriptionTaskQuote> = emptyMap()

    /**
     * Only the first selected item's type is reported. VIDEO gives "video" and every other type
     * gives "photo". An empty selection logs nothing.
     */
    fun reportMediaImport() {
        val selectedItem = albumStateHolder.currentSelectedList.value.firstOrNull() ?: return
        val source = track ?: HOME_SOURCE
        val mediaType = when (selectedItem.type) {
            MediaType.VIDEO -> MEDIA_TYPE_VIDEO
            else -> MEDIA_TYPE_PHOTO
        }
        Analytics.instance.logEvent(
            MEDIA_IMPORT_TRACK_KEY,
            AlbumLogEventAction(mediaType, source, this)
        )
    }

    /**
     * Returns true at once, with all three results reset, for any route other than video enhance
     * and for AI_REPAIR. Otherwise it loads pricing functions and takes one of two paths: a single
     * access request for the whole selection, or one request per item. It returns false when
     * access is refused or the selection changed during the check.
     */
    suspend fun canSubmitBatchTask(): Boolean {
        subscriberFlag = null
        cloudFunctionUsage = null
        submitResults = emptyMap()

        if (route != VideoEnhanceScreen.route.getRoute() || albumStateHolder.enhanceType == EnhanceType.AI_REPAIR) {
            return true
        }

        // The subscriber state is read once, before the loading flag is raised, and the same value
        // is used for every request below.
        val isSubscriber = subscriptionStateHolder.isSubscriber.first()
        submittingFlow.value = true
        try {
            val selectedList = albumStateHolder.currentSelectedList.value.toList()
            val currentEnhanceType = albumStateHolder.enhanceType
            // Both function codes come from the same call with the same arguments, so image and
            // video items look up the same code.
            val enhanceVersion = currentEnhanceType.enhanceVersionKey(aiRepairPro)
            val functionCodePrimary = enhanceModelCode(currentEnhanceType, aiRepairPro)
            val functionCodeVideo = enhanceModelCode(currentEnhanceType, aiRepairPro)

            // Image and video items are priced by separate functions.
            val imageFunction = if (selectedList.any { it.type == MediaType.IMAGE }) {
                // A function is loaded only when the selection holds that media type. Otherwise a
                // bare SubscriptionFunction built from the version key stands in and is never
                // assigned to an item.
                loadSubscriptionFunction(enhanceVersion, functionCodePrimary)
            } else {
                SubscriptionFunction(enhanceVersion)
            }
            val videoFunction = if (selectedList.any { it.type == MediaType.VIDEO }) {
                loadSubscriptionFunction(enhanceVersion, functionCodeVideo)
            } else {
                SubscriptionFunction(enhanceVersion)
            }

            // The single-request path is taken only when both functions carry the version key as
            // their code and price by TIMES. Any other code or pricing unit on either one sends
            // every item through its own request.
            val chargedPerItem = listOf(imageFunction, videoFunction).any {
                !(it.functionCode == enhanceVersion && it.pricingUnit == SubscriptionPricingUnit.TIMES)
            }

            if (!chargedPerItem) {
                // One request covers the whole selection, with the selection size as the count.
                // Its callbacks fill subscriberFlag and cloudFunctionUsage.
                val granted = requestFunctionAccess(
                    enhanceVersion,
                    isSubscriber,
                    { requireActivity() },
                    selectedList.size,
                    callback = { subscriberFlag = it },
                    analyticsCallback = { cloudFunctionUsage = it }
                )
                // The selection changed while access was being checked.
                if (albumStateHolder.currentSelectedList.value != selectedList) {
                    // Returning here drops the grant, and submitResults stays empty.
                    return false
                }
                if (granted) {
                    // Every item shares the subscriberFlag and cloudFunctionUsage captured by the
                    // single request and differs only in its function.
                    submitResults = selectedList.associate { item ->
                        val productFunction = if (item.type == MediaType.VIDEO) {
                            videoFunction
                        } else {
                            imageFunction
                        }
                        (item.id to item.type) to SubscriptionTaskQuote(
                            subscriberFlag,
                            cloudFunctionUsage,
                            productFunction
                        )
                    }
                }
                return granted
            }

            // Each item asks for access on its own; the quote sums up the credits.
            val quote = SubscriptionState()
            // LinkedHashMap keeps the selection order in the results.
            val itemResults = LinkedHashMap<Pair<Long, MediaType>, SubscriptionTaskQuote>()
            for (item in selectedList) {
                val productFunction = if (item.type == MediaType.VIDEO) {
                    videoFunction
                } else {
                    imageFunction
                }
                // The duration stays 0 unless the function prices by SECONDS. In that case the
                // item's length in milliseconds is read from its uri.
                var duration = 0L
                if (productFunction.pricingUnit == SubscriptionPricingUnit.SECONDS) {
                    duration = VideoDurationReader.readMs(item.uri)
                }
                // buildPricing turns the function and the duration into the count and the pricing
                // unit sent with the request.
                val usage = buildPricing(productFunction, duration)
                var itemSubscriber: Boolean? = null
                var itemUsage: CloudFunctionUsage? = null
                // The same BatchCreditsQuote is handed to every request, and its credits, free
                // count and balance are read only after the loop. The batch size is passed so each
                // request knows it is part of a batch.
                // Each item's prompt is left out; one access event tells of the whole batch below.
                val granted = requestFunctionAccess(
                    productFunction.functionCode,
                    isSubscriber,
                    { requireActivity() },
                    usage.count,
                    usage.pricingUnit,
                    productFunction.durationUnit,
                    selectedList.size,
                    quote,
                    productFunction.quotaKey,
                    false,
                    null,
                    { itemSubscriber = it },
                    { itemUsage = it }
                )
                // The first refusal ends the whole check. Quotes gathered so far stay in the local
                // map and are discarded, so submitResults remains empty.
                if (!granted) {
                    return false
                }
                // Each item keeps the subscriber flag and usage its own request reported; the
                // usage is replaced by the batch total below.
                itemResults[item.id to item.type] = SubscriptionTaskQuote(itemSubscriber, itemUsage, productFunction)
            }

            // The selection changed while access was being checked.
            if (albumStateHolder.currentSelectedList.value != selectedList) {
                return false
            }

            // The batch usage is built from the shared quote's totals. Its use label is "free"
            // when lastSyncTime is 0, "free+credit" when it is above 0 and isPending is set, and
            // "credit" otherwise; lastSyncTime 5 with isPending false gives "credit".
            val size = selectedList.size
            val batchUsage = CloudFunctionUsage.CloudFunctionUsageFactory.create(
                quote.lastSyncTime > 0L, quote.discountRate, size, quote.cache.values.sum(), size
            ).copy(use = if (quote.lastSyncTime == 0L) "free" else if (quote.isPending) "free+credit" else "credit")
            // Every item gets the same batch usage but keeps its own subscriber flag and function.
            submitResults = itemResults.mapValues { (_, value) ->
                SubscriptionTaskQuote(value.creditsWereUsed, batchUsage, value.function)
            }
            // The quote's lastSyncTime is used as the credit count. Any value above 0 reports
            // CREDITS mode, and 0 reports FREE.
            val credits = quote.lastSyncTime
            postAccessEvent(
                FunctionAccessEvent(
                    isSubscriber,
                    FunctionAccessDecision(
                        if (credits > 0L) FunctionAccessMode.CREDITS else FunctionAccessMode.FREE,
                        credits,
                        quote.isMember
                    )
                )
            )
            // The per-item path leaves subscriberFlag and cloudFunctionUsage null, so submitTask
            // falls back to its default usage.
            return true
        } finally {
            // Runs on every exit, early returns and exceptions included, so the loading dialog
            // always closes.
            submittingFlow.value = false
        }
    }

    /**
     * Reports the photo list input; without a source name the feature of the target route is used.
     */
    fun reportPhotoListInput(item: AlbumMediaItem, sourceName: String?) {
        // A non-empty sourceName wins. Otherwise the target route picks a fixed feature name. The
        // enhance route uses its type's analytics name, the studio route looks up the feature id,
        // cutout splits video from image, and any other route gives an empty name.
        val source = sourceName?.takeIf { it.isNotEmpty() } ?: when (route) {
            AutoRetouchScreen.getRoute() -> "美颜"
            BodyTuneScreen.route.getRoute() -> "身材美型"
            EraserScreen.route.getRoute() -> "消除笔"
            VideoEnhanceScreen.route.getRoute() -> albumStateHolder.enhanceType.analyticsSource.analyticsName
            VideoStudioScreen.ROUTE.getRoute() -> albumStateHolder.getAnalyticsByFeatureId(featureId) ?: ""
            VideoRemoveWatermarkScreen.getRoute() -> "AI去水印"
            MagicBackgroundScreen.key.getRoute() -> "智能背景"
            CutoutImageScreen.ROUTE.getRoute() -> if (item.type == MediaType.VIDEO) "自动抠视频" else "抠图"
            MagicReplaceScreen.ROUTE.getRoute() -> "智能替换"
            MakeupScreen.ROUTE.getRoute() -> "美妆"
            FaceTuneScreen.destination.getRoute() -> "面部重塑"
            else -> ""
        }
        // The resolved source is logged as the destination page, with 0 as the logger's first
        // value.
        val toPage = source
        Analytics.instance.logEvent(
            PHOTO_LIST_INPUT_TRACK_KEY
        ) { AlbumEventLogger(0, toPage, item).invoke(this) }
    }

    /**
     * Records photo detail clicks after resolving extension and source page.
     * PHOTO_CLICK需要根据点击的照片格式取值，其余的跟照片列表输入一样。
     */
    fun reportPhotoClick(item: AlbumMediaItem, sourceName: String?) {
        // The MIME type comes from the content resolver. A null type gives an empty extension, and
        // a type without "/" is used whole.
        val mimeType = requireActivity().contentResolver.getType(item.uri)
        val fileExtension = mimeType
            ?.substringAfterLast(IMAGE_EXTENSION_PREFIX, missingDelimiterValue = mimeType)
            .orEmpty()
        // This table is the same as in reportPhotoListInput; a change to one route name needs the
        // same change in the other.
        val source = sourceName?.takeIf { it.isNotEmpty() } ?: when (route) {
            AutoRetouchScreen.getRoute() -> "美颜"
            BodyTuneScreen.route.getRoute() -> "身材美型"
            EraserScreen.route.getRoute() -> "消除笔"
            VideoEnhanceScreen.route.getRoute() -> albumStateHolder.enhanceType.analyticsSource.analyticsName
            VideoStudioScreen.ROUTE.getRoute() -> albumStateHolder.getAnalyticsByFeatureId(featureId) ?: ""
            VideoRemoveWatermarkScreen.getRoute() -> "AI去水印"
            MagicBackgroundScreen.key.getRoute() -> "智能背景"
            CutoutImageScreen.ROUTE.getRoute() -> if (item.type == MediaType.VIDEO) "自动抠视频" else "抠图"
            MagicReplaceScreen.ROUTE.getRoute() -> "智能替换"
            MakeupScreen.ROUTE.getRoute() -> "美妆"
            FaceTuneScreen.destination.getRoute() -> "面部重塑"
            else -> ""
        }
        Analytics.instance.logEvent(
            PHOTO_CLICK_TRACK_KEY,
            AlbumAnalyticsLogger(source, item, fileExtension)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar color is set from a fixed resource each time the lifecycle reaches
        // created.
        repeatOnCreated {
            setStatusBarColorRes(2131100630, false)
        }
        launchWithLifecycle {
            // Each set of permissions the holder reports as not granted is shown through
            // showPermission.
            albumStateHolder.notGrantedPermission.collect {
                albumStateHolder.showPermission(it)
            }
        }
        launchWithLifecycle {
            // Passes false where requestStoragePermission passes true. A refusal marks the album
            // as not loaded, and a grant marks it loaded and loads buckets for the requested media
            // type.
            checkWriteExternalStoragePermission(false, {
                albumLoadedFlow.value = false
            }) {
                albumLoadedFlow.value = true
                albumStateHolder.initBuckets(mediaType, permissions)
            }
        }
        repeatOnStarted {
            // The callback starts disabled and is handled in order: it closes the bucket list
            // first, then leaves the screen when it was opened in batch mode, and otherwise leaves
            // batch add mode.
            val backCallback = registerOnBackPressedCallback(false) {
                if (albumStateHolder.isBucketListVisible.value) {
                    albumStateHolder.setBucketListVisible(false)
                } else if (startBatchAddMode) {
                    navController.popBackStack()
                } else if (albumStateHolder.isBatchAddMode.value) {
                    exitBatchAddMode()
                }
            }
            // The callback is enabled only while the bucket list is visible or batch add mode is
            // on. Otherwise back presses go to the default handling. Collection runs for as long
            // as the screen is started.
            combine(
                albumStateHolder.isBucketListVisible,
                albumStateHolder.isBatchAddMode
            ) { bucketListVisible, batchAddMode ->
                backCallback.isEnabled = bucketListVisible || batchAddMode
            }.collect()
        }
    }

    override fun onCreateView(): @Composable () -> Unit {
        return {
            val isAlbumLoaded by albumLoadedFlow.collectAsState()
            val selectedBucketItem by albumStateHolder.selectedBucketItem.collectAsState()
            val bucketItems by albumStateHolder.bucketItems.collectAsState()
            val mediaItems by albumStateHolder.mediaItems.collectAsState()
            // Collected without a name only so that changes to bucket list visibility recompose
            // the view.
            albumStateHolder.isBucketListVisible.collectAsState()
            val currentSelectedList = albumStateHolder.currentSelectedList.collectAsState()
            val showPro by albumStateHolder.showPro.collectAsState()
            val isBatchAddMode = albumStateHolder.isBatchAddMode.collectAsState()
            val isBatchTipsNeedShow by albumStateHolder.isBatchTipsNeedShow.collectAsState()
            val albumReady by albumStateHolder.isAlbumLoaded.collectAsState()
            val isSubmitting by submittingFlow.collectAsState()
            val isSubscriber = subscriptionStateHolder.isSubscriber.collectAsState()
            // A constant flow whose state reads 0 until its single value 1 is collected.
            val requiredCredits = flowOf(1).collectAsState(initial = 0)
            val selectPermissionEntry by albumStateHolder.selectPermissionEntryState.collectAsState()

            // True only when the target route is the video enhance route.
            val isEnhanceRoute = arrayListOf(VideoEnhanceScreen.route.getRoute()).contains(route)
            // Batch selection applies to enhance types other than AI_REPAIR and AI4K, and
            // otherwise only to RalmeVel.
            val supportsBatch = when (route) {
                // Reads the holder's enhance type on each recomposition.
                VideoEnhanceScreen.route.getRoute() -> albumStateHolder.enhanceType != EnhanceType.AI_REPAIR &&
                    albumStateHolder.enhanceType != EnhanceType.AI4K

                else -> route == RalmeVelScreen.ROUTE.getRoute()
            }
            // Batch mode shows a title from a string resource; otherwise pageTitle is used, and
            // the title!! below throws if that argument was absent.
            val title = if (isBatchAddMode.value) getString(2131886303) else pageTitle
            // The empty state needs permission granted, the holder finished loading, and no media
            // items.
            val showEmpty = isAlbumLoaded == true && albumReady && mediaItems.isEmpty()

            // The callbacks wrap this fragment together with the collected states. The selection
            // limit is 10 unless the screen opened in batch mode, in which case both limit
            // arguments take maxBatchCount.
            AlbumScreenView(
                title!!,
                selectPermissionEntry,
                selectedBucketItem,
                bucketItems,
                mediaItems,
                AlbumBucketSelectAction(this, 0)::invoke,
                MediaItemSelectionCheck(this, isBatchAddMode, currentSelectedList)::invoke,
                AlbumMediaSelectHandler(this, isSubscriber, requiredCredits, isBatchAddMode, currentSelectedList),
                NavigateBackAction(this, isBatchAddMode)::invoke,
                showPro,
                isEnhanceRoute,
                supportsBatch,
                isBatchTipsNeedShow && supportsBatch,
                isBatchAddMode.value,
                MixedActionSupplier(this, 0)::invoke,
                ::requestStoragePermission,
                currentSelectedList.value,
                AlbumAddToTaskAction(this),
                AlbumDeselectMediaHandler(this, currentSelectedList),
                if (startBatchAddMode) maxBatchCount else 10,
                if (startBatchAddMode) maxBatchCount else null,
                mediaType,
                isSubscriber.value,
                ::reportMediaImport,
                ::exitBatchAddMode,
                mediaType == MediaType.VIDEO,
                isAlbumLoaded == false,
                showEmpty
            )
            if (isSubmitting) {
                LoadingDialog(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The enter event is logged on the first resume only. The aiclip and meme sources log
        // their own name as the destination, and every other source logs the mapped feature name.
        if (!enterLogged) {
            enterLogged = true
            val fromPage = track ?: HOME_SOURCE
            val toPage = when (fromPage) {
                AICLIP_SOURCE -> AICLIP_SOURCE
                AIMEME_SOURCE -> AIMEME_SOURCE
                else -> FeatureNameMapper.mapFeatureName(featureId)
            }
            Analytics.instance.logEvent(
                ALBUM_ENTER_TRACK_KEY,
                AlbumEnhanceEventLogger(fromPage, toPage, this)
            )
        }
        // Resuming without a context skips the reload and the permission entry check.
        val activeContext = context ?: return
        if (hasStoragePermissions(activeContext)) {
            // Buckets reload only after an earlier refusal (false), for example when access was
            // granted in system settings, and not while the first check is pending (null).
            if (albumLoadedFlow.value == false) {
                albumLoadedFlow.value = true
                albumStateHolder.initBuckets(mediaType, permissions)
            }
        }
        // Runs on every resume, so the permission entry reflects changes made outside the app.
        albumStateHolder.checkSelectPermissionEntry(activeContext)
    }

    override fun onStop() {
        super.onStop()
        // The holder is released on every stop.
        albumStateHolder.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The feature id falls back to the target route. With neither set, no feature id is
        // stored.
        if (featureId != null) {
            albumStateHolder.setFeatureId(featureId!!)
        } else {
            route?.let { albumStateHolder.setFeatureId(it) }
        }
        try {
            // Restoring RalmeVel selections runs before batch mode is switched on. Any exception
            // in this block is dropped and the screen stays in its current mode.
            if (route == RalmeVelScreen.ROUTE.getRoute()) {
                // Runs for the RalmeVel route whether or not batch mode was requested.
                albumStateHolder.restoreSelectedVideos()
            }
            if (isRalmeVelBatch && route == RalmeVelScreen.ROUTE.getRoute()) {
                albumStateHolder.setBatchAddMode(true)
            }
            // Whacky batch entries turn batch mode on here, independent of the RalmeVel flag.
            if (startBatchAddMode) {
                albumStateHolder.setBatchAddMode(true)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Asks for storage access again (on Android 14 this lets the user share more photos) and
     * reloads the album once it is granted.
     */
    private fun requestStoragePermission() {
        // A grant runs AlbumScreenAction, while a refusal marks the album as not loaded, so the
        // no-permission state shows.
        checkWriteExternalStoragePermission(true, {
            albumLoadedFlow.value = false
        }) {
            AlbumScreenAction(this, 0).invoke()
        }
    }

    /**
     * Posts one enhance task per selected item once access to the function is granted, then
     * leaves the album for the task list the tasks run in.
     */
    internal suspend fun submitTask() {
        // Fills submitResults, subscriberFlag and cloudFunctionUsage, which are read by the next
        // call. A refusal leaves the selection and batch mode untouched.
        if (!canSubmitBatchTask()) {
            return
        }
        // When no usage was captured, a default is built from the selection size, with no credits
        // used and a discount of 0.0.
        albumStateHolder.postMedias(
            MultiTaskType.ENHANCE,
            submitResults,
            subscriberFlag,
            cloudFunctionUsage ?: CloudFunctionUsage.CloudFunctionUsageFactory.create(
                false, 0.0, albumStateHolder.currentSelectedList.value.size, 0, 1
            )
        )
        // Logged before the selection is cleared, because reportMediaImport reads the first
        // selected item.
        reportMediaImport()
        albumStateHolder.clearCurrentSelectedList()
        albumStateHolder.setBatchAddMode(false)
        navController.popBackStack()
    }

    fun exitBatchAddMode() {
        // A RalmeVel screen opened in batch mode is left entirely on exit. In every case the
        // selection is cleared before batch mode is turned off.
        if (isRalmeVelBatch && route == RalmeVelScreen.ROUTE.getRoute()) {
            // The back stack is popped first, and the selection and batch mode are still reset
            // afterwards.
            navController.popBackStack()
        }
        albumStateHolder.clearCurrentSelectedList()
        albumStateHolder.setBatchAddMode(false)
    }
}
