/*
 * Loads a fixed number of evenly spaced preview frames for one video and answers lookups with the
 * nearest loaded frame. Construction launches the loading job in the given scope. Frames are
 * appended on Dispatchers.Main as they arrive, and each bitmap is forwarded to onPreviewLoad.
 * getFrame can be called while loading runs and sees only the frames added so far. cancel stops an
 * unfinished job.
 */
package com.lormeren.video.utils.preview

import android.content.Context
import android.graphics.Bitmap
import com.lormeren.video.mediakit.UriMediaSource
import com.nordadex.uikit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.math.abs

class PreviewFramePool(
    val context: Context,
    val mediaInfo: UriMediaSource,
    lifecycleScope: CoroutineScope?,
    previewSize: Int = 40.dp,
    maxPreviewCount: Int = 10,
    minPreviewCount: Int = 5,
    /** 间隔，单位毫秒 */
    samplingSpace: Long = 1000,
    val onPreviewLoad: suspend (Bitmap) -> Unit
) {
    private val previewFrames = ArrayList<PreviewFrame>()

    var frameJob: Job? = null

    private var thumbnail: Bitmap? = null

    init {
        // With a null scope no job starts and getFrame only ever returns thumbnail.
        frameJob = lifecycleScope?.launch {
            try {
                // Rounds duration/samplingSpace, then clamps to [min, max], with max winning if
                // min exceeds it. For example, 10000 / 1000 + 0.5 = 10.5 gives 10, which stays
                // within 5..10.
                val previewCount = (mediaInfo.duration.toFloat() / samplingSpace + 0.5f).toInt().coerceAtLeast(minPreviewCount).coerceAtMost(maxPreviewCount)
                // For 10000 ms and 10 frames the interval is 1000, so the times are 0, 1000 …
                // 9000.
                val interval = mediaInfo.duration.toFloat() / previewCount.coerceAtLeast(1)
                val frameTime = ArrayList<Long>()
                repeat(previewCount) { index ->
                    val position = (index * interval).toLong()
                    frameTime.add(position)
                }
                PreviewFrameGenerateTools.generatePreview(
                    mediaInfo,
                    frameTime,
                    previewSize = previewSize,
                    onLoadFrame = {
                        withContext(Dispatchers.Main) {
                            previewFrames.add(it)
                            onPreviewLoad(it.bitmap)
                        }
                    },
                )
            } catch (e: Throwable) {
                // ignore
            }
        }
    }

    fun cancel() {
        // A finished job is left referenced; an unfinished one is cancelled and dropped.
        if (frameJob?.isCompleted == true) return
        frameJob?.cancel(CancellationException("手动取消任务"))
        frameJob = null
    }

    /** 获取当前时间最近的帧 */
    fun getFrame(time: Long): Bitmap? {
        var retFrame: PreviewFrame? = null
        var minTimeDiff = Long.MAX_VALUE
        // Linear scan; the strict comparison keeps the earlier frame on ties, so 500 between
        // frames at 0 and 1000 returns the one at 0.
        previewFrames.forEach {
            val timeDiff = abs(time - it.time)
            if (timeDiff < minTimeDiff) {
                retFrame = it
                minTimeDiff = timeDiff
            }
        }
        // Falls back to thumbnail while no frame has loaded yet.
        return retFrame?.bitmap ?: thumbnail
    }

}
