/*
 * Tracks the state behind choosing and saving AI-generated images. The repository's per-slot
 * result flows are combined into a working array of image states, successful image bytes are
 * written to a cache folder, and a sorted copy is published for the UI together with selected and
 * target indices. setTemp fixes a slot's sort position the first time it leaves the placeholder
 * state, and sortAndUpdate publishes the ordering. retry runs a regeneration request, reports
 * progress through aiGenerateState and restarts collection on success. save copies the selected
 * ready image, optionally watermarked, into the gallery, and onCleared deletes the cache folder.
 */
package com.lormeren.video.business.magic.save

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import androidx.core.net.toFile
import androidx.lifecycle.viewModelScope
import com.lormeren.video.R
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.repository.magic.MagicRepository
import com.lormeren.video.data.repository.magic.MagicResult
import com.lormeren.video.utils.BitmapUtils
import com.lormeren.video.utils.FileUtil
import com.lormeren.video.utils.MediaSaver
import com.lormeren.video.utils.NetworkUtil
import com.lormeren.video.utils.StreamUtils
import com.nordadex.kmp.fenbetix.FenbetixState
import com.nordadex.konnect.logger.Logger
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach
import appcontext.AppContextHolder
import logging.LoggerProvider
import analytics.getAnalytics
import tracking.AnalyticsContext

class MagicSaveStateHolder(private val magicRepository: MagicRepository) : BasicStateHolder() {
    companion object {
        const val TAG = "MagicSave"
    }

    /**
     * Shared folder for result images written by collectResult and for watermarked copies;
     * onCleared removes it with everything inside.
     */
    internal val magicCacheFile: File = File(AppContextHolder.getContext().cacheDir, "MagicCache")

    private val _selectedIndex = MutableStateFlow(0)
    val selectedIndex: StateFlow<Int> = _selectedIndex

    private val _targetIndex = MutableStateFlow(0)

    /** The result the list is to bring into view after a click. */
    val targetIndex: StateFlow<Int> = _targetIndex

    fun updateSelectedIndex(index: Int) {
        _selectedIndex.value = index
    }

    fun updateTargetIndex(index: Int) {
        _targetIndex.value = index
    }

    var isShareToExport = true

    /**
     * Starts with one EmptyState per repository flow and is replaced wholesale by sortAndUpdate,
     * so its indices follow the sorted order rather than the repository slot order.
     */
    internal val _imageStateList = MutableStateFlow<List<ImageState>>(List(magicRepository.current.size) { ImageState.EmptyState() })
    val imageStateList: StateFlow<List<ImageState>> = _imageStateList

    /**
     * Ranks states by the order values that setTemp assigns.
     */
    private val comparable: Comparator<ImageState> = Comparator { a, b ->
        a.order - b.order
    }

    /**
     * Working copy indexed by repository slot; collectResult and its IO child coroutines write to
     * it, and only sorted copies of it are published.
     */
    internal val tempArray = Array<ImageState>(magicRepository.current.size) { ImageState.PlaceholderState() }

    private var collectResultJob: Job? = null

    private var generateJob: Job? = null
    /**
     * Holds the job that was running before the latest retry, so onRetrySuccess can cancel it once
     * a later retry succeeds.
     */
    private var lastGenerateJob: Job? = null

    internal val _aiGenerateState = MutableStateFlow(AiGenerateState.IDLE)
    val aiGenerateState: StateFlow<AiGenerateState> = _aiGenerateState

    /**
     * Receives uncaught exceptions from retry's coroutine and reports FAILURE; coroutine
     * cancellation does not reach this handler.
     */
    private val generateJobHandler = CoroutineExceptionHandler { _, e ->
        Logger.debug(LoggerProvider.getLogger(), TAG) { "magic generate failed" }
        e.printStackTrace()
        _aiGenerateState.value = AiGenerateState.FAILURE
    }

    sealed class ImageState {
        /**
         * Stays Int.MAX_VALUE until setTemp assigns a position.
         */
        var order = Int.MAX_VALUE

        class ProcessingState : ImageState()
        class PlaceholderState : ImageState()
        class EmptyState : ImageState()
        class ReadyState(val uri: Uri?) : ImageState()
    }

    enum class AiGenerateState {
        //默认状态
        IDLE,

        PROGRESSING,

        //请求成功
        SUCCESS,

        //请求失败
        FAILURE,
    }

    /**
     * Scales the watermark to a quarter of the image width, keeps its aspect ratio, and insets it
     * from the bottom-right corner by width / 7.5 on each axis. For a 1080-wide image and a 100x40
     * watermark, it is drawn 270x108 with left = 1080 - 36 - 270 = 774. Returns null if either
     * bitmap fails to load or any step throws.
     */
    internal fun createImageWithWatermark(uri: Uri): Uri? {
        try {
            val context: Context = AppContextHolder.getContext()
            val originalBitmap = BitmapUtils.loadBitmapFromFile(uri.toFile().absolutePath) ?: return null
            val watermarkBitmap = BitmapUtils.loadBitmapFromSource(context.resources, R.drawable.watermark) ?: return null

            // 创建可编辑的位图副本
            val resultBitmap = Bitmap.createBitmap(originalBitmap.width, originalBitmap.height, Bitmap.Config.ARGB_8888)

            // 使用 Canvas 绘制原始图片和水印
            val canvas = Canvas(resultBitmap)
            val wm_width = (originalBitmap.width / 4f)
            val rate = 15f / 2f
            val wm_height = watermarkBitmap.height * wm_width / watermarkBitmap.width

            val spaceX = wm_width / rate
            val spaceY = wm_width / rate
            val left = originalBitmap.width - spaceX - wm_width
            val top = originalBitmap.height - spaceY - wm_height

            // 绘制原始图片
            canvas.drawBitmap(originalBitmap, 0f, 0f, null)

            // 绘制右下角的水印
            canvas.drawBitmap(
                watermarkBitmap,
                Rect(0, 0, watermarkBitmap.width, watermarkBitmap.height),
                RectF(left, top, left + wm_width, top + wm_height),
                Paint(Paint.ANTI_ALIAS_FLAG)
            )

            // The file name comes from the current time, so repeated saves do not overwrite each
            // other while the cache lives.
            val file = File(magicCacheFile, "${System.currentTimeMillis()}.png")
            file.parentFile?.takeIf { !it.exists() }?.mkdirs()
            BitmapUtils.saveBitmap(resultBitmap, file.absolutePath, format = Bitmap.CompressFormat.PNG)
            return Uri.fromFile(file)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * ImageState does not override equals, so this matches the exact object. It returns -1 once
     * the slot has been replaced in tempArray.
     */
    private fun getResultFlowsIndex(state: ImageState): Int {
        for ((index, flow) in tempArray.withIndex()) {
            if (flow == state) {
                return index
            }
        }
        return -1
    }

    /**
     * Runs on Main. It cancels the superseded generation job, selects the first item again,
     * restarts collection from placeholders and returns the generate state to IDLE.
     */
    internal fun onRetrySuccess() {
        viewModelScope.launch(Dispatchers.Main) {
            lastGenerateJob?.cancel()
            _selectedIndex.value = 0
            collectResult()
            _aiGenerateState.value = AiGenerateState.IDLE
        }
    }

    /**
     * The first time a slot leaves PlaceholderState, its order becomes its index, or -1 if it is
     * the first ready image. Later states inherit that order, so a slot keeps its position. For
     * example, if slot 2 becomes ready first, it gets -1 and sorts ahead of slot 0. The none check
     * runs before the slot is written, so the slot's own old placeholder is never counted.
     */
    internal fun setTemp(index: Int, imageState: ImageState) {
        val last = tempArray[index]
        if (last is ImageState.PlaceholderState) {
            imageState.order = index

            // The first ready image is moved to the front
            if (imageState is ImageState.ReadyState) {
                if (tempArray.none { it is ImageState.ReadyState }) {
                    imageState.order = -1
                }
            }
        } else {
            imageState.order = last.order
        }

        tempArray[index] = imageState
    }

    /**
     * Sorts a copy so tempArray keeps slot indexing, then publishes the result on Main.
     */
    internal fun sortAndUpdate() {
        viewModelScope.launch {
            val temp = tempArray.toMutableList()

            Collections.sort(temp, comparable)
            withContext(Dispatchers.Main) {
                _imageStateList.value = temp
            }
        }
    }

    /**
     * Sets IDLE at once without waiting for the cancelled job to finish.
     */
    fun cancelAiLoading() {
        generateJob?.cancel(CancellationException("cancel aiLoading by user"))
        _aiGenerateState.value = AiGenerateState.IDLE
    }

    /**
     * A tap on a ready item selects it, and a tap on a processing (failed) item asks the
     * repository to reprocess that slot. Other states ignore the tap.
     */
    fun clickItem(index: Int) {
        if (index < 0 || index >= _imageStateList.value.size) {
            return
        }

        if (_imageStateList.value[index] is ImageState.ReadyState) {
            _selectedIndex.value = index
        } else if (_imageStateList.value[index] is ImageState.ProcessingState) {
            viewModelScope.launch {
                // The index of the shown state is translated back to its repository slot. It is -1
                // if tempArray has moved on since the list was published.
                magicRepository.reprocess(getResultFlowsIndex(_imageStateList.value[index]), this)
            }
        }
    }

    fun collectResult() {
        // Cancels the previous collector so only one coroutine writes tempArray, then resets every
        // slot to a placeholder so orders are assigned again.
        collectResultJob?.cancel()
        collectResultJob = viewModelScope.launch {
            resetTempArray()

            // combine emits the latest value of every flow as an array, but only after each flow
            // has emitted at least once.
            combine(*magicRepository.current.toTypedArray()) {
                it
            }.collect {
                it.forEachIndexed { index, result ->
                    if (result is FenbetixState.Success) {
                        // Marks the slot ready with a null uri right away so later emissions skip
                        // it and the bytes are written only once; the uri is filled in after the
                        // write.
                        if (tempArray[index] !is ImageState.ReadyState) {
                            setTemp(index, ImageState.ReadyState(null))
                            launch(Dispatchers.IO) {
                                // Adding the slot index keeps files distinct when several slots
                                // are written in the same millisecond.
                                val file = File(magicCacheFile, "${System.currentTimeMillis()}_$index.png")
                                file.parentFile?.takeIf { !it.exists() }?.mkdirs()
                                FileOutputStream(file).use { os ->
                                    StreamUtils.writeByte2OutputStream(result.data, os)
                                }
                                val uri = Uri.fromFile(file)
                                withContext(Dispatchers.Default) {
                                    setTemp(index, ImageState.ReadyState(uri))
                                }
                                // Publishes again because the outer sortAndUpdate ran while this
                                // slot's uri was still null.
                                sortAndUpdate()
                            }
                        }
                    } else if (result is FenbetixState.Failure) {
                        // A failed slot becomes ProcessingState, which clickItem treats as a
                        // request to reprocess.
                        if (tempArray[index] !is ImageState.ProcessingState) {
                            setTemp(index, ImageState.ProcessingState())
                        }
                    } else {
                        if (tempArray[index] !is ImageState.EmptyState) {
                            setTemp(index, ImageState.EmptyState())
                        }
                    }
                }

                sortAndUpdate()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Removes cached results and watermarked copies along with the holder.
        FileUtil.deleteDir(magicCacheFile)
    }

    /**
     * Fresh placeholders make setTemp assign orders anew, including which ready image goes first.
     */
    fun resetTempArray() {
        for (index in 0 until magicRepository.current.size) {
            tempArray[index] = ImageState.PlaceholderState()
        }
    }

    /**
     * The previous job is kept in lastGenerateJob and is cancelled only after this one succeeds.
     * Without a network, FAILURE is reported at once and the repository is not called.
     */
    fun retry() {
        lastGenerateJob = generateJob
        generateJob = viewModelScope.launch(generateJobHandler + Dispatchers.IO) {
            if (!NetworkUtil.isNetworkEnable(AppContextHolder.getContext())) {
                _aiGenerateState.value = AiGenerateState.FAILURE
                return@launch
            }

            val imageResult =
                if (magicRepository.lastProcessMessage?.isMagicBackground == true) {
                    magicRepository.reprocessMagicBackground(this, 4)
                } else {
                    magicRepository.reprocessFenbetix(this, 4)
                }

            // Loading values only switch the state to PROGRESSING. The filter passes only
            // Completed results to collect.
            imageResult.onEach {
                when (it) {
                    is MagicResult.Loading -> {
                        _aiGenerateState.value = AiGenerateState.PROGRESSING
                        Logger.debug(LoggerProvider.getLogger(), TAG) { "magic reprocess in PROGRESSING" }
                    }

                    else -> {}
                }
            }.filterIsInstance<MagicResult.Completed>().collect {
                Logger.debug(LoggerProvider.getLogger(), TAG) { "magic reprocess result: $it" }

                // SUCCESS is set briefly, then onRetrySuccess moves the state back to IDLE on Main
                // after restarting collection.
                if (it is MagicResult.Success) {
                    _aiGenerateState.value = AiGenerateState.SUCCESS
                    onRetrySuccess()
                } else {
                    _aiGenerateState.value = AiGenerateState.FAILURE
                }
            }
        }
    }

    /**
     * Does nothing unless the selected item is a ReadyState with a non-null uri. Watermarking and
     * the gallery move run on IO; if watermarking fails, nothing is saved.
     */
    fun save(analyticsKeyEditFuncValue: String, watermark: Boolean = false, success: () -> Unit) {
        if (_selectedIndex.value < 0 || _selectedIndex.value >= _imageStateList.value.size) {
            return
        }

        val state = _imageStateList.value[_selectedIndex.value]

        if (state is ImageState.ReadyState) {
            val uri = state.uri ?: return

            viewModelScope.launch(Dispatchers.Main) {
                val cache = withContext(Dispatchers.IO) {
                    val watermarkUri = if (watermark) createImageWithWatermark(uri) else uri
                    val outputUri = watermarkUri ?: return@withContext null
                    MediaSaver.moveCacheImageToGallery(AppContextHolder.getContext(), outputUri)
                }
                // success and the analytics event fire only when the gallery move returned a
                // non-null result.
                if (cache != null) {
                    success()

                    // Every parameter is fixed except the timestamp, the current position and the
                    // caller's edit_func value.
                    getAnalytics().logEvent("ig_video_create") { val param = this
                        param.addLongParam(System.currentTimeMillis(), "video_id")
                        param.addStringParam("from", "")
                        param.addIntParam(0, "save_time")
                        param.addIntParam(0, "media_time")
                        param.addIntParam(0, "video_number")
                        param.addIntParam(1, "picture_number")
                        param.addStringParam("resolution", "1080p")
                        param.addIntParam(0, "screen_type")
                        param.addIntParam(2, "category")
                        param.addStringParam("position", AnalyticsContext.position)
                        param.addStringParam("edit_func", analyticsKeyEditFuncValue)
                    }
                }
            }
        }
    }
}
