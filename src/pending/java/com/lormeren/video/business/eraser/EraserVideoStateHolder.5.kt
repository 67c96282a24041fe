package com.lormeren.video.business.eraser
import appcontext.AppContextHolder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.lormeren.video.utils.preview.PreviewFramesManager
import com.renvozo.media.tools.utils.MediaEntries
import com.nordadex.androidx.arch.core.data.datasource.media.MediaData.MediaItem
import com.nordadex.konnect.logger.Logger
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.logger

class EraserVideoStateHolder : BasicStateHolder() {

    private var boundTaskId: String? = null

    private var currentForegroundTaskId: String? = null

    private var entryDraftTaskId: String? = null

    private var foregroundTaskNewlyCreated = false

    private var frameIndexEntries: MediaEntries? = null

    private var frameIndexEntriesPath: String? = null

    private var frameIndexFramesNb = 0

    private var hasRegisteredTaskThisEntry = false

    internal var isResultCompareInit = false

    internal var lastResultServerUrl: String? = null

    private var mediaKitInitialized = false

    private var pendingRestoredResult: EraserResultItem? = null

    internal var pendingResultItem: PendingResultItem? = null

    private var positionWhenPaused = 0L

    internal var selectedVideo: MediaItem? = null

    private var usedManual = false

    internal val mediaKitHelper = MediaKitHelper()

    private var previewTimeOffsetMs = 0L

    // 预览帧就绪后按当前时间偏移刷新预览
    private val previewFramesManager = PreviewFramesManager {
        updatePreviewFrame(previewTimeOffsetMs)
    }

    private val _appliedAutoTabs = MutableStateFlow<Set<EraserVideoRemoveTab>>(emptySet())

    internal val _currentResult = MutableStateFlow<EraserResultItem?>(null)

    internal val _mainlineSourcePath = MutableStateFlow<String?>(null)

    private val _resultVideoPath = MutableStateFlow<String?>(null)

    /**
     * 判断涂抹层是否包含有效涂抹内容（至少 16 个非零像素）。
     * 兼容 [Bitmap.Config.ALPHA_8] 与 ARGB_8888。
     */
    internal fun Bitmap.hasMaskContent(): Boolean {
        val w = width
        val h = height
        if (w <= 0 || h <= 0) return false

        if (config == Bitmap.Config.ALPHA_8) {
            // 读取像素失败时视为无内容
            return runCatching {
                val byteArray = ByteBuffer.allocate(byteCount).run {
                    this@hasMaskContent.copyPixelsToBuffer(this)
                    array()
                }
                var nonZeroCount = 0
                for (y in 0 until h) {
                    for (x in 0 until w) {
                        // Rows are addressed with rowBytes rather than width, because each row in
                        // the copied buffer may be padded past w bytes.
                        val index = y * rowBytes + x
                        if (byteArray[index].toInt() and 0xFF > 0) {
                            nonZeroCount++
                            if (nonZeroCount >= 16) return@runCatching true
                        }
                    }
                }
                false
            }.getOrDefault(false)
        }

        // Reads one row at a time into a buffer of width w, so memory use stays at one row
        // whatever the height.
        val pixels = IntArray(w)
        var nonZeroCount = 0
        for (y in 0 until h) {
            getPixels(pixels, 0, w, 0, y, w, 1)
            for (x in 0 until w) {
                // A pixel counts only if its alpha is non-zero and at least one RGB channel is
                // non-zero, so opaque black pixels are ignored.
                if (pixels[x].ushr(24) > 0 && pixels[x] and 0xFFFFFF > 0) {
                    nonZeroCount++
                    if (nonZeroCount >= 16) return true
                }
            }
        }
        return false
    }

    private fun isResultCompareReady(): Boolean {
        return isResultCompareInit ||
                mediaKitHelper.repairCompareEdit != null
    }

    private fun isTrimRestoreEntry(): Boolean {
        // Any bound task, draft task, pending restore or current result makes this entry count as
        // a restore.
        return boundTaskId != null ||
                entryDraftTaskId != null ||
                pendingRestoredResult != null ||
                _currentResult.value != null
    }

    private fun markAppliedFeature(
        mode: EraserVideoEditorMode,
        tab: EraserVideoRemoveTab?,
    ) {
        when (mode) {
            // An Auto result without a tab records nothing.
            EraserVideoEditorMode.Auto -> tab?.let { at ->
                _appliedAutoTabs.update { it + at }
            }

            EraserVideoEditorMode.Manual -> {
                usedManual = true
            }
        }
    }

    /**
     * 在已有涂抹层（或新建 ALPHA_8 层）上用直线段绘制画笔笔迹。
     *
     * [isAdd] 为 true 时以白色写入笔迹区域；为 false 时清除该区域（alpha → 0）。
     *
     * [points] 归一化顶点列表，依次相邻点连线。
     * [strokeWidthPx] 笔迹宽度（像素）。
     * [base] 上一次涂抹层，为 null 时新建空层。
     */
    internal fun paintOnMask(
        base: Bitmap?,
        width: Int,
        height: Int,
        points: List<PointF>,
        isAdd: Boolean,
        strokeWidthPx: Float,
    ): Bitmap {
        // 涂抹层：ALPHA_8，单通道 alpha 通道。
        val overlay =
            base?.copy(Bitmap.Config.ALPHA_8, true) ?: Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ALPHA_8,
            )
                .also { it.eraseColor(0) } // 新像素 alpha=0
        val canvas = Canvas(overlay)
        val paint = Paint().apply {
            isAntiAlias = isAdd
            color = if (isAdd) Color.WHITE else Color.TRANSPARENT
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            this.strokeWidth = strokeWidthPx
            colorFilter = if (isAdd) {
                PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            } else {
                null
            }
            xfermode = if (isAdd) {
                // DST_OVER draws the white stroke only where the destination is still transparent,
                // so pixels that are already painted keep their value.
                PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
            } else {
                // CLEAR sets the covered pixels to alpha 0 whatever the paint colour is.
                // Anti-aliasing is off in this mode so stroke edges are fully cleared, not left
                // half-transparent.
                PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }
        }
        // 逐段连接相邻点
        points.zipWithNext().forEach { (p1, p2) ->
            canvas.drawLine(
                p1.x.coerceIn(0f, 1f) * width,
                p1.y.coerceIn(0f, 1f) * height,
                p2.x.coerceIn(0f, 1f) * width,
                p2.y.coerceIn(0f, 1f) * height,
                paint,
            )
        }

        Logger.log(logger(), "EraserVideoStateHolder", { paintOnMaskMessage(isAdd, overlay, paint) }, 2)
        return overlay
    }

    /**
     * 判断 mask 是否已全涂（≥ 99.5% 的像素非零）。
     *
     * 每 16 行检查一次协程是否已取消。
     */
    internal suspend fun Bitmap.isFullyPaintedMask(): Boolean {
        val w = width
        val h = height
        if (w <= 0 || h <= 0) return false
        // The count is a Long so that w * h cannot overflow Int on large masks.
        val total = w.toLong() * h
        var sum = 0L

        if (config == Bitmap.Config.ALPHA_8) {
            val arr = ByteBuffer.allocate(byteCount).let { buf ->
                copyPixelsToBuffer(buf)
                buf.array()
            }
            for (y in 0 until h) {
                if (y % 16 == 0) currentCoroutineContext().ensureActive()
                val rowOffset = y * rowBytes
                for (x in 0 until w) {
                    if (arr[rowOffset + x].toInt() and 0xFF > 0) sum++
                }
            }
        } else {
            val pixels = IntArray(w)
            for (y in 0 until h) {
                if (y % 16 == 0) currentCoroutineContext().ensureActive()
                getPixels(pixels, 0, w, 0, y, w, 1)
                for (x in 0 until w) {
                    val px = pixels[x]
                    // ALPHA_8 路径判断 alpha 通道；ARGB_8888 路径判断 alpha + RGB 三通道
                    val alpha = (px ushr 24)
                    val brightness =
                        maxOf(Color.red(px), maxOf(Color.green(px), Color.blue(px)))
                    if (alpha > 0 && brightness > 0) sum++
                }
            }
        }

        // For example, a 1000x1000 mask needs at least 995,000 painted pixels to count as full.
        return sum.toDouble() / total >= 0.995
    }

    private fun prepareFrameIndexEntries(path: String?) {
        if (path.isNullOrBlank()) return
        // Repeat calls with the same path do nothing, so the entries are not reopened.
        if (frameIndexEntriesPath == path) return
        // The path is recorded before the async open. A later call with another path changes it,
        // which lets the stale result below be detected.
        frameIndexEntriesPath = path
        releaseFrameIndexEntriesInstance()
        val captured = path
        viewModelScope.launch(Dispatchers.Main) {
            val entries = withContext(Dispatchers.IO) {
                openMediaEntries(captured)
            }
            // A newer path was requested while this one was opening, so this handle is closed and
            // deleted instead of being kept.
            if (frameIndexEntriesPath != captured) {
                if (entries != null) {
                    runCatching { entries.close() }
                    runCatching { entries.delete_MediaEntries() }
                }
                return@launch
            }
            frameIndexEntries = entries
            frameIndexFramesNb = if (entries != null) {
                // If reading the frame count fails, 0 is used. The log then reports the fallback
                // to time-based lookup.
                runCatching { entries.framesNb }.getOrDefault(0)
            } else {
                0
            }
            Logger.log(
                logger(),
                "EraserVideoStateHolder",
                { frameIndexLogMessage(entries, captured, this@EraserVideoStateHolder) },
                2,
            )
        }
    }

    private fun preparePreviewFrame() {
        selectedVideo?.let {
            previewFramesManager.refreshAndClearVideoPreviewTrack(it)
        }
    }

    /**
     * 裁切保存后重建主线时间线。
     */
    internal suspend fun rebuildAfterTrim(trimmedPath: String) {
        // MediaKit is initialised and rebuilt on the main thread.
        withContext(Dispatchers.Main) {
            val app = AppContextHolder.getAppContext()
            val mkPath = getInitMediaKitLabel(this@EraserVideoStateHolder)

            if (!mediaKitInitialized) {
                // MediaKit 未初始化：直接用裁切后路径初始化
                logger().info {
                    "doTrimAndSave: MediaKit not initialized yet, init with child path=$trimmedPath"
                }
                initMediaKit(app, trimmedPath, mkPath)
            } else {
                val mainKitPath = getChildFile(mkPath, "mainline.mtar")
                // The mainline source now points to mainline.mtar under the MediaKit label
                // directory, not to the trimmed file itself.
                _mainlineSourcePath.value = mainKitPath
                logger().info {
                    "doTrimAndSave: child path to persist=$mainKitPath, " +
                        "currentSnapshot=${getCurrentProjectSnapshot()?.originSourcePath}"
                }

                // 记录 MediaKit 状态（诊断用）
                val session = mediaKitHelper.getMainTrackSession()
                logger().info {
                    "doTrimAndSave: MediaKit state before rebuild: " +
                        "inited=${mediaKitHelper.isInited()}, " +
                        "editInfo=${mediaKitHelper.getEditInfo()?.isMediaKitExist}, " +
                        "project=${session?.getProject()} (cacheDir=${session?.getProject()?.cacheDir}), " +
                        "trackCount=${session?.trackCount}, " +
                        "clipCount=${session?.getFirstTrack()?.getClipCount()}, " +
                        "containerExists=${session?.containers?.isNotEmpty()}"
                }
                logger().info {
                    "doTrimAndSave: before rebuildContainer, child path=$trimmedPath"
                }
                mediaKitHelper.rebuildContainer(trimmedPath)
                if (!mediaKitHelper.isInited()) {
                    logger().error {
                        "rebuildAfterTrim: MediaKit not initialized after rebuild"
                    }
                }
            }
        }
    }

    private fun recordRestoredResult(
        bean: EraserTaskBean,
        uiData: MultiTaskUiData,
        downloadPath: String,
    ) {
        // The same downloaded file is recorded only once, so restoring it again does not reapply
        // it to the timeline.
        if (_currentResult.value?.videoPath == downloadPath) return
        val p = bean.requestParams
        val serverUrl = bean.resultInfo.serverUrl?.takeIf { value -> value.isNotBlank() }
        val pending = pendingResultItem
        val sourcePath = pending?.sourcePath
            ?: _mainlineSourcePath.value
            ?: ""
        val mode = pending?.mode
            ?: if (p?.maskImagePaths?.isNotEmpty() == true) EraserVideoEditorMode.Manual
            else EraserVideoEditorMode.Auto
        val tab = pending?.tab ?: p?.tab
        val maskSignature = pending?.maskSignature
            ?: p?.maskImagePaths?.let { paths -> stableMaskSignature(paths) }
        val result = EraserResultItem(
            videoPath = downloadPath,
            sourcePath = sourcePath,
            mode = mode,
            tab = tab,
            maskSignature = maskSignature,
            createTime = uiData.addTime,
            serverUrl = serverUrl,
        )
        _currentResult.value = result
        _resultVideoPath.value = downloadPath
        pendingResultItem = null
        markAppliedFeature(result.mode, result.tab)
        // The foreground task state is reset only when this result belongs to that task. Results
        // from other tasks leave it untouched.
        if (uiData.taskId == currentForegroundTaskId) {
            currentForegroundTaskId = null
            foregroundTaskNewlyCreated = false
            hasRegisteredTaskThisEntry = false
            boundTaskId = null
        }
        // 记录结果的服务端地址
        lastResultServerUrl = serverUrl
        // Before MediaKit is ready, the result is held in pendingRestoredResult and not applied to
        // the timeline yet.
        if (mediaKitInitialized) {
            applyResultToMainTimeline(result)
        } else {
            pendingRestoredResult = result
        }
    }

    companion object {
        private fun paintOnMaskMessage(
            isAdd: Boolean,
            overlay: Bitmap,
            paint: Paint,
        ): String =
            "paintOnMask add=$isAdd, size=${overlay.width}x${overlay.height}/${overlay.config}, " +
                "strokeWidth=${paint.strokeWidth}"

        private fun frameIndexLogMessage(
            entries: MediaEntries?,
            path: String,
            holder: EraserVideoStateHolder,
        ): String {
            return "frameIndexEntries ${if (entries != null) "opened" else "open failed\u2192time fallback"} " +
                "path=$path framesNb=${holder.frameIndexFramesNb}"
        }
    }
}
