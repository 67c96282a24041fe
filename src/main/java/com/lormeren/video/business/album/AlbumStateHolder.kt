package com.lormeren.video.business.album

import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.ralmevel.RalmeVelScreen
import com.lormeren.video.business.subscription.SubscriptionTaskQuote
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.FeatureRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.project.multitasking.MultiTaskType
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.permission.core.Permission
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import analytics.AnalyticsProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of the album picker: the buckets and media of the device's media store, the selected
 * bucket, the current selection (single or batch) and the checks run on picked images.
 */
class AlbumStateHolder(
    private val albumRepository: AlbumRepository,
    private val featureRepository: FeatureRepository,
    private val billingRepository: BillingRepository,
    private val enhanceSettingRepository: EnhanceSettingRepository,
    private val multiTaskRepository: MultiTaskRepository,
) : BasicStateHolder() {

    companion object {
        /** Fast clip takes videos up to 10 minutes, every other feature up to 30 minutes. */
        private const val RALME_VEL_VIDEO_LIMIT = 10 * 60 * 1000L
        private const val DEFAULT_VIDEO_LIMIT = 30 * 60 * 1000L

        /** Params of the "album_add_to_task" event. */
        @JvmStatic
        fun appendAnalyticsParams(builder: AnalyticsEventBuilder) {
            builder.addStringParam("page_name", "相册")
            builder.addStringParam("button_type", "添加任务")
        }
    }

    private val _bucketItems = MutableStateFlow<List<BucketItem>>(emptyList())
    val bucketItems: StateFlow<List<BucketItem>> = _bucketItems.asStateFlow()

    private val _selectedBucketItem = MutableStateFlow<BucketItem?>(null)
    val selectedBucketItem: StateFlow<BucketItem?> = _selectedBucketItem.asStateFlow()

    private val _mediaItems = MutableStateFlow<List<AlbumMediaItem>>(emptyList())
    val mediaItems: StateFlow<List<AlbumMediaItem>> = _mediaItems.asStateFlow()

    /** False until the media of the first bucket have been read. */
    private val _isAlbumLoaded = MutableStateFlow(false)
    val isAlbumLoaded: StateFlow<Boolean> = _isAlbumLoaded.asStateFlow()

    private val _isBucketListVisible = MutableStateFlow(false)
    val isBucketListVisible: StateFlow<Boolean> = _isBucketListVisible.asStateFlow()

    private val _currentSelectedList = MutableStateFlow<List<AlbumMediaItem>>(emptyList())
    val currentSelectedList: StateFlow<List<AlbumMediaItem>> = _currentSelectedList.asStateFlow()

    private val _isBatchAddMode = MutableStateFlow(false)
    val isBatchAddMode: StateFlow<Boolean> = _isBatchAddMode.asStateFlow()

    /** The batch tips show until dismissed or until batch mode is first used. */
    private val _isBatchTipsNeedShow = MutableStateFlow(true)
    val isBatchTipsNeedShow: StateFlow<Boolean> = _isBatchTipsNeedShow.asStateFlow()

    /** The pro mark shows to users without a subscription. */
    val showPro: StateFlow<Boolean> = billingRepository.subscriberStatus
        .map { !it }
        .stateIn(viewModelScope, SharingStarted.Eagerly, !billingRepository.subscriber.value)

    /**
     * True on Android 14 and later when only some photos and videos were shared with the app: the
     * album then offers an entry to share more.
     */
    private val _selectPermissionEntryState = MutableStateFlow(false)
    val selectPermissionEntryState: StateFlow<Boolean> = _selectPermissionEntryState.asStateFlow()

    /** Emits true when reading the media store failed for want of the storage permission. */
    private val _notGrantedPermission = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val notGrantedPermission: SharedFlow<Boolean> = _notGrantedPermission.asSharedFlow()

    private var featureId: String? = null
    private var loadJob: Job? = null
    private var faceDetector: AiEngineHolder? = null
    private var bodyDetector: BodyDetector? = null

    val enhanceType: EnhanceType
        get() = enhanceSettingRepository.enhanceType

    fun setFeatureId(featureId: String) {
        this.featureId = featureId
        // The enhance types are keyed by their feature id; other features keep the current type.
        EnhanceType.values().firstOrNull { it.featureId == featureId }?.let {
            enhanceSettingRepository.enhanceType = it
        }
    }

    /** The analytics name that the feature config gives the feature, or null when it has none. */
    fun getAnalyticsByFeatureId(featureId: String?): String? =
        featureRepository.combinedFeatures.value.firstOrNull { it.featureid == featureId }?.analytic

    /** Loads the buckets of the media type (both kinds when null) and the media of the first one. */
    fun initBuckets(mediaType: MediaType?, limitFormats: Array<String>?) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch(globalErrorHandler) {
            val buckets = try {
                albumRepository.getBuckets(mediaType)
            } catch (e: SecurityException) {
                _notGrantedPermission.tryEmit(true)
                return@launch
            }
            val items = buckets.map { BucketItem(it.id, it.displayName.orEmpty(), it.size, it.thumbnailUri) }
            _bucketItems.value = items
            // The combined "all" entry comes first; a bucket chosen before keeps its place.
            val selected = items.firstOrNull { it.id == _selectedBucketItem.value?.id } ?: items.firstOrNull()
            _selectedBucketItem.value = selected
            loadMedias(selected, mediaType, limitFormats)
        }
    }

    fun selectBucketItem(bucketItem: BucketItem, mediaType: MediaType?, limitFormats: Array<String>?) {
        _selectedBucketItem.value = bucketItem
        loadJob?.cancel()
        loadJob = viewModelScope.launch(globalErrorHandler) {
            loadMedias(bucketItem, mediaType, limitFormats)
        }
    }

    /**
     * The first bucket is the combined one (id -1), so it and a missing bucket read all media.
     */
    private suspend fun loadMedias(bucket: BucketItem?, mediaType: MediaType?, limitFormats: Array<String>?) {
        val bucketId = if (bucket == null || bucket == _bucketItems.value.firstOrNull()) null else bucket.id
        val medias = try {
            if (mediaType != null) {
                albumRepository.getMedias(bucketId, mediaType, limitFormats)
            } else {
                (albumRepository.getMedias(bucketId, MediaType.IMAGE, limitFormats) +
                    albumRepository.getMedias(bucketId, MediaType.VIDEO, limitFormats))
                    .sortedByDescending { it.dateModified }
            }
        } catch (e: SecurityException) {
            _notGrantedPermission.tryEmit(true)
            emptyList()
        }
        _mediaItems.value = medias.map { it.toAlbumMediaItem() }
        _isAlbumLoaded.value = true
    }

    private fun MediaItem.toAlbumMediaItem(): AlbumMediaItem = when (this) {
        is MediaItem.VideoItem -> AlbumMediaItem.VideoMediaItem(id, uri, duration, width, height)
        else -> AlbumMediaItem.ImageMediaItem(uri, id)
    }

    fun setBucketListVisible(visible: Boolean) {
        _isBucketListVisible.value = visible
    }

    fun setCurrentSelectedList(list: List<AlbumMediaItem>) {
        _currentSelectedList.value = list
    }

    fun clearCurrentSelectedList() {
        _currentSelectedList.value = emptyList()
    }

    fun setBatchAddMode(batchAddMode: Boolean) {
        _isBatchAddMode.value = batchAddMode
        if (batchAddMode) {
            _isBatchTipsNeedShow.value = false
        }
    }

    fun dismissBatchTips() {
        _isBatchTipsNeedShow.value = false
    }

    /** Makes the item the single selection of the album and of the album repository. */
    suspend fun selectMediaItem(mediaItem: AlbumMediaItem) {
        _currentSelectedList.value = listOf(mediaItem)
        albumRepository.selectMedia(mediaItem.id, mediaItem.type)
    }

    /** Hands the current selection, in selection order, to the album repository for the target. */
    suspend fun submitSelectedMedia(targetRoute: String?) {
        albumRepository.updateMedias(queryMedias(_currentSelectedList.value))
    }

    /** Fast clip reopens the album with the videos it already holds selected. */
    fun restoreSelectedVideos() {
        _currentSelectedList.value = albumRepository.selectedMediasFlow.value.map { it.toAlbumMediaItem() }
    }

    /** Posts one task of the type for each selected item, with the quotes the access check gave. */
    suspend fun postMedias(
        type: MultiTaskType,
        taskQuotes: Map<Pair<Long, MediaType>, SubscriptionTaskQuote>,
        creditsWereUsed: Boolean?,
        cloudFunctionUsage: CloudFunctionUsage,
    ) {
        multiTaskRepository.postMediasInternal(
            queryMedias(_currentSelectedList.value), type, taskQuotes, creditsWereUsed, cloudFunctionUsage
        )
    }

    private suspend fun queryMedias(items: List<AlbumMediaItem>): List<MediaItem> =
        items.mapNotNull { albumRepository.getMedia(it.id, it.type) }

    fun videoLimitTime(route: String?): Long =
        if (route != null && route == RalmeVelScreen.ROUTE.getRoute()) RALME_VEL_VIDEO_LIMIT else DEFAULT_VIDEO_LIMIT

    fun analyticsAddToTask(route: String?) {
        AnalyticsProvider.get().logEvent("album_add_to_task") {
            appendAnalyticsParams(this)
            addStringParam("target", route.orEmpty())
        }
    }

    fun showPermission(notGranted: Boolean) {
        // A read refused for want of permission shows the entry that asks for access again.
        if (notGranted) {
            _selectPermissionEntryState.value = true
        }
    }

    fun checkSelectPermissionEntry(context: Context) {
        _selectPermissionEntryState.value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
            isGranted(context, Permission.READ_MEDIA_SELECTED) &&
            !isGranted(context, Permission.READ_MEDIA_IMAGES)
    }

    private fun isGranted(context: Context, permission: Permission): Boolean =
        ContextCompat.checkSelfPermission(context, permission.value) == PackageManager.PERMISSION_GRANTED

    suspend fun detectFaceCount(item: AlbumMediaItem.ImageMediaItem): Int = withContext(Dispatchers.Default) {
        val detector = faceDetector ?: AiEngineHolder().also { faceDetector = it }
        detector.detectFaceCount(item.uri)
    }

    suspend fun detectBody(item: AlbumMediaItem.ImageMediaItem): Boolean {
        val detector = bodyDetector ?: BodyDetector(AppContextHolder.context).also { bodyDetector = it }
        return detectBodyFromUri(item.uri, detector)
    }

    /** Drops the detection engines; they are built again on the next check. */
    fun release() {
        faceDetector = null
        bodyDetector = null
    }
}
