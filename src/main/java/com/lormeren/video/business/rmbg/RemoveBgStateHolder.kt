/*
 * Drives the remove-background screen for a selected picture or video. It reads the current
 * selection from albumRepository, checks function access, then runs the image or video repository
 * request and turns its stream of nullable results into a staged progress value and a final bitmap
 * or file path. Null emissions mean the request is still running and push the progress target
 * through the upload, process and download stages; a non-null emission sets progress to 100 and is
 * published. Export picks the picture or video path from the current selection, and onExported
 * hands saveData to editingRepository and logs analytics. Bitmaps held in imageRemoveBgRepository
 * are released in onCleared.
 */
package com.lormeren.video.business.rmbg

import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics2.getAnalytics
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import appcontext.AppContextHolder
import tracking.AnalyticsContext
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.analytics.FeatureNameMapper
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.business.subscription.requestFunctionAccess
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.data.repository.ImageRemoveBgRepository
import com.lormeren.video.data.repository.VideoRemoveBgRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.utils.NetworkUtil
import com.google.android.exoplayer2.ExoPlayer
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

/**
 * Selection and bitmap state are read from and written to the injected repositories rather than
 * kept here, so whatever else holds the same repository instances sees the changes.
 */
class RemoveBgStateHolder(
    private val imageRemoveBgRepository: ImageRemoveBgRepository,
    private val videoRemoveBgRepository: VideoRemoveBgRepository,
    internal val albumRepository: AlbumRepository,
    internal val editingRepository: EditingRepository,
    private val billingRepository: BillingRepository
) : BasicStateHolder() {

    companion object {
        const val TAG = "RemoveBg"

        /** The step of exportPicture that runs once the storage permission is granted. */
        @JvmStatic
        fun exportPictureWithHolder(holder: RemoveBgStateHolder) = holder.savePicture()

        /** The params of analyseVideoConfirm's "videocrop_confirm" event for a picture. */
        @JvmStatic
        fun logCropPictureEvent(builder: AnalyticsEventBuilder) = logCropEvent(builder, "\u81ea\u52a8\u62a0\u56fe:1")

        /** The same for a video. */
        @JvmStatic
        fun logCropVideoEvent(builder: AnalyticsEventBuilder) = logCropEvent(builder, "\u81ea\u52a8\u62a0\u89c6\u9891:1")

        /**
         * Adds the four params both crop events share; module_id is always sent empty and only
         * cut_sub_function_bar differs between picture and video.
         */
        private fun logCropEvent(builder: AnalyticsEventBuilder, subFunctionBar: String) {
            builder.addStringParam("page_name", AnalyticsContext.pageName)
            builder.addStringParam("module_id", "")
            builder.addStringParam("from", "\u9996\u9875\u529f\u80fd\u533a")
            builder.addStringParam("cut_sub_function_bar", subFunctionBar)
        }
        /**
         * Progress checkpoints on a 0 to 100 scale: the tickers in both requests count one step at
         * a time up to UPLOAD_PROGRESS, then PROCESS_PROGRESS, then DOWNLOAD_PROGRESS, and a
         * finished result jumps straight to FINISH_PROGRESS.
         */
        private const val START_PROGRESS = 1
        private const val UPLOAD_PROGRESS = 34
        private const val PROCESS_PROGRESS = 66
        private const val DOWNLOAD_PROGRESS = 99
        private const val FINISH_PROGRESS = 100
    }

    /**
     * Set from outside; onExported acts on it only when its saveUri has a non-null path.
     */
    internal var saveData: SaveData? = null

    // Marks the video request as failed when its coroutine throws
    private val requestHandler = CoroutineExceptionHandler { _, _ ->
        isRemoveBgFailure.value = true
    }

    /**
     * Holds the running video request so that a new call to requestVideoRemoveBg can cancel the
     * previous one before starting.
     */
    private var removeBgJob: Job? = null

    /**
     * Writes straight to the progress StateFlow; the tickers call it from IO threads, which
     * MutableStateFlow allows.
     */
    fun setProgress(progress: Int) {
        _removeBgProgress.value = progress
    }

    /**
     * When false, onCleared clears the cached bitmaps without recycling them.
     */
    var needRecycleBitmap = true

    /**
     * Starts false and turns true through postValue once onExported finds a save path.
     */
    val exportedEvent = MutableLiveData(false)

    /**
     * Chooses the branch from the selection's value at call time, so an image selection exports a
     * picture and anything else, including no selection, goes to exportVideo.
     */
    fun export(fragment: Fragment) {
        if (isSelectImage()) {
            exportPicture(fragment)
        } else {
            exportVideo(fragment)
        }
    }

    /**
     * The coroutine starts only inside the permission block, on viewModelScope's main dispatcher.
     */
    fun exportVideo(fragment: Fragment) {
        runWithWriteExternalStoragePermission(fragment) {
            viewModelScope.launch { exportVideoCoroutine(fragment) }
        }
    }

    fun exportPicture(fragment: Fragment) {
        runWithWriteExternalStoragePermission(fragment) { exportPictureWithHolder(this) }
    }

    /** exportPicture once the storage permission is granted: saves the cut-out picture. */
    private fun savePicture() =
            viewModelScope.launch(Dispatchers.Main) { exportPictureCoroutine() }

    /**
     * Logs the same event name for both media kinds; only the cut_sub_function_bar param set by
     * the companion helpers differs.
     */
    fun analyseVideoConfirm() {
        if (isSelectImage()) {
            getAnalytics().logEvent("videocrop_confirm") { logCropPictureEvent(this) }
        } else {
            getAnalytics().logEvent("videocrop_confirm") { logCropVideoEvent(this) }
        }
    }

    /**
     * Takes the current value of the selection flow once through first(); a video or empty
     * selection yields null, which makes requestImageRemoveBg skip the request.
     */
    private suspend fun getSelectedImage(): Uri? {
        return albumRepository.selectedMediaFlow.map { item ->
            (item as? MediaItem.ImageItem)?.uri
        }.first()
    }

    /**
     * Reads the current selection once. The result is null when the selection is not a video.
     */
    private suspend fun getImageVideo(holder: RemoveBgStateHolder): Uri? {
        return holder.albumRepository.selectedMediaFlow.map { item ->
            (item as? MediaItem.VideoItem)?.uri
        }.first()
    }

    private var lastSaveUri: Uri? = null

    /**
     * The save branch runs only when saveData has a save path; it passes saveData to
     * editingRepository before posting exportedEvent, so observers of the event find the
     * controller already set. The creation event after it is logged in every case.
     */
    internal fun onExported() {
        viewModelScope.launch {
            if (saveData?.saveUri?.path != null) {
                editingRepository.saveController = saveData
                getAnalytics().logEvent("sp_save") {
                    addStringParam("mode", "quick")
                    // dayuFrom falls back to homepage when unset, and icon_name is added only when
                    // FeatureNameMapper maps dayuFeatureId to a non-null name.
                    addStringParam("from", dayuFrom ?: "homepage")
                    addStringParam("media_type", "video")
                    FeatureNameMapper.mapFeatureName(dayuFeatureId)?.let {
                        addStringParam("icon_name", it)
                    }
                }
                exportedEvent.postValue(true)
            }
            // Without a configured exoPlayer, both time params are 0.
            val saveTime = exoPlayer?.duration ?: 0L
            getAnalytics().logEvent("ig_video_create") {
                addLongParam(System.currentTimeMillis(), "video_id")
                addStringParam("from", "")
                addLongParam(saveTime, "save_time")
                addLongParam(saveTime, "media_time")
                addIntParam(1, "video_number")
                addIntParam(0, "picture_number")
                addStringParam("resolution", "1080p")
                addIntParam(0, "screen_type")
                addIntParam(2, "category")
                addStringParam("position", AnalyticsContext.pageName)
                addStringParam("edit_func", "\u81ea\u52a8\u6263\u89c6\u9891:1")
            }
        }
    }

    /**
     * Used by the image request: a failure there is only printed and leaves isRemoveBgFailure
     * unchanged, unlike the video request's requestHandler.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    /**
     * Runs on IO. Does nothing when the selection is not an image, and stops when
     * requestFunctionAccess returns false. Each null emission from the repository advances the
     * progress; a non-null bitmap sets 100, and only bitmaps not yet recycled reach
     * updateRemoveBgBitmap.
     */
    fun requestImageRemoveBg() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            var currentProgress = 0
            var isUploaded = false
            var targetProgress = UPLOAD_PROGRESS
            var progressJob: Job? = null
            getSelectedImage()?.let { sourceUri ->
                var isQuotaConsumed: Boolean? = null
                // forceRefresh takes the first value of isProOrTrialPro at this moment; the
                // callback's result is kept in isQuotaConsumed.
                if (!requestFunctionAccess(
                        functionCode = "ai_background",
                        forceRefresh = billingRepository.isProOrTrialPro.first(),
                        onDismiss = openSubscriptionOnQuotaBlocked,
                        callback = { isQuotaConsumed = it }
                    )
                ) {
                    return@launch
                }

                imageRemoveBgRepository.requestRemoveBg(this, sourceUri)
                    .onEach { bitmap ->
                        progressJob?.cancel()
                        // return@onEach only ends this lambda; the bitmap still flows on to map
                        // and collect.
                        if (bitmap != null) {
                            currentProgress = FINISH_PROGRESS
                            setProgress(currentProgress)
                            return@onEach
                        }
                        // Each pending emission advances the target to the next stage
                        if (isUploaded) {
                            // With isUploaded false on the first null, the target stays 34; the
                            // second null moves it to 66, and the third and later ones to 99,
                            // since 66 is not below PROCESS_PROGRESS.
                            targetProgress = if (targetProgress < PROCESS_PROGRESS) PROCESS_PROGRESS else DOWNLOAD_PROGRESS
                        }
                        isUploaded = isQuotaConsumed != null || true
                        // The ticker is a child of the request coroutine and counts one step per
                        // loop from wherever the last ticker stopped, for example from 34 to 66;
                        // yield gives a point between steps where the cancel from the next
                        // emission takes effect.
                        progressJob = launch {
                            while (currentProgress < targetProgress) {
                                currentProgress++
                                setProgress(currentProgress)
                                yield()
                            }
                        }
                    }
                    .map { bitmap -> bitmap?.takeUnless { it.isRecycled } }
                    .filterNotNull()
                    .collect { bitmap -> updateRemoveBgBitmap(bitmap) }
            }
        }
    }

    /**
     * Shared by both requests; the local currentProgress starts at 0 each time, so a new request's
     * first step writes 1 over whatever value the flow still holds.
     */
    internal val _removeBgProgress = MutableStateFlow(0)
    val removeBgProgress: StateFlow<Int> = _removeBgProgress
    /**
     * Set true only by the video request, when the network is off or its coroutine throws; nothing
     * here sets it back to false.
     */
    val isRemoveBgFailure = MutableStateFlow(false)

    /**
     * Null until a video result path is collected; requestVideoRemoveBg returns early while it
     * names an existing file.
     */
    internal val _afterProcessVideoPath = MutableStateFlow<String?>(null)
    val afterProcessVideoPath: StateFlow<String?> = _afterProcessVideoPath

    /**
     * The player is used only in onExported, for the duration logged as save_time and media_time.
     */
    fun configExoPlayer(player: ExoPlayer) {
        this.exoPlayer = player
    }

    private val _pageIndexFlow = MutableStateFlow(0)
    val pageIndexFlow: StateFlow<Int> = _pageIndexFlow

    fun updatePageIndex(index: Int) {
        _pageIndexFlow.value = index
    }

    /**
     * Same staged progress as requestImageRemoveBg, with a network check first and the reserved
     * usage passed to the repository as quotaContext.
     */
    fun requestVideoRemoveBg() {
        // A non-empty path that exists on disk means the video was already processed, so no new
        // request or access check is made.
        if (_afterProcessVideoPath.value?.isNotEmpty() == true && File(afterProcessVideoPath.value).exists()) {
            return
        }

        removeBgJob?.cancel()
        removeBgJob = viewModelScope.launch(Dispatchers.IO + requestHandler) {
            // Reads the selection on Default; a non-video selection yields null, the !! below then
            // throws, and requestHandler turns that into isRemoveBgFailure.
            val sourceUri = withContext(Dispatchers.Default) { getImageVideo(this@RemoveBgStateHolder) }
            var currentProgress = 0
            var isUploaded = false
            var targetProgress = UPLOAD_PROGRESS
            var progressJob: Job? = null
            if (!NetworkUtil.isNetworkEnable(AppContextHolder.context())) {
                isRemoveBgFailure.value = true
                return@launch
            }

            var isQuotaConsumed: Boolean? = null
            // analyticsCallback stores the CloudFunctionUsage that is later passed to removeBg.
            var reserveQuotaId: CloudFunctionUsage? = null
            if (!requestFunctionAccess(
                    functionCode = "ai_background",
                    forceRefresh = billingRepository.isProOrTrialPro.first(),
                    onDismiss = openSubscriptionOnQuotaBlocked,
                    callback = { isQuotaConsumed = it },
                    analyticsCallback = { reserveQuotaId = it }
                )
            ) {
                return@launch
            }

            videoRemoveBgRepository.removeBg(
                this,
                sourceUri!!,
                quotaContext = reserveQuotaId
            )
                .onEach { path ->
                    progressJob?.cancel()
                    if (path != null) {
                        currentProgress = FINISH_PROGRESS
                        setProgress(currentProgress)
                        return@onEach
                    }
                    // Each pending emission advances the target to the next stage
                    if (isUploaded) {
                        targetProgress = if (targetProgress < PROCESS_PROGRESS) PROCESS_PROGRESS else DOWNLOAD_PROGRESS
                    }
                    isUploaded = true
                    progressJob = launch {
                        while (currentProgress < targetProgress) {
                            currentProgress++
                            setProgress(currentProgress)
                            yield()
                        }
                    }
                }
                .map { path -> path?.takeIf { isQuotaConsumed != null || File(it).exists() } }
                .filterNotNull()
                .collect { path -> _afterProcessVideoPath.value = path }
        }
    }

    /**
     * Writing null clears the value without recycling the previous bitmap.
     */
    fun updateRemoveBgBitmap(bitmap: Bitmap?) {
        imageRemoveBgRepository.mutableInputBitmap.value = bitmap
    }

    fun updateOriginalBgBitmap(bitmap: Bitmap?) {
        imageRemoveBgRepository.mutableResultBitmap.value = bitmap
    }

    /**
     * Checks the current value synchronously, unlike getSelectedImage; a null selection counts as
     * not an image.
     */
    fun isSelectImage(): Boolean {
        return albumRepository.selectedMediaFlow.value is MediaItem.ImageItem
    }

    internal var exoPlayer: ExoPlayer? = null

    /**
     * Each bitmap is recycled before its reference is dropped, because after setting null there is
     * no handle left to recycle; values are nulled whether or not needRecycleBitmap is set.
     */
    override fun onCleared() {
        super.onCleared()

        // Release the bitmaps cached by the repository
        val resultBitmap = imageRemoveBgRepository.mutableResultBitmap
        if (needRecycleBitmap) {
            resultBitmap.value?.recycle()
        }
        resultBitmap.value = null
        val inputBitmap = imageRemoveBgRepository.mutableInputBitmap
        if (needRecycleBitmap) {
            inputBitmap.value?.recycle()
        }
        inputBitmap.value = null
    }

    internal val media: StateFlow<MediaItem?> = albumRepository.selectedMediaFlow
    val lastRemoveBgBitmap = imageRemoveBgRepository.inputBitmap
    val lastOriginalBitmap = imageRemoveBgRepository.resultBitmap
    /**
     * stateIn with WhileSubscribed collects SelectedImageFlow only while subscribers exist and
     * starts at null.
     */
    val lastOriginalUri: StateFlow<Uri?> = SelectedImageFlow(media)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Passed to requestFunctionAccess as onDismiss in both requests; it is read when the request
     * starts, so a later assignment does not reach a request already running.
     */
    var openSubscriptionOnQuotaBlocked: (() -> Unit)? = null

    /**
     * dayuFeatureId and dayuFrom only feed the sp_save event in onExported.
     */
    var dayuFeatureId: String? = null

    var dayuFrom: String? = null
}
