/*
 * Shrinks a video file for upload, returning a cached result keyed by the source path when one
 * exists. transform reads the source's size and frame rate and builds a plan with buildPlan. It
 * then checks the cache twice, first without a lock and then while holding the monitor for that
 * path, and calls compressWithRetry only when both checks miss. compressWithRetry encodes into a
 * partial file beside the cache file and renames it into place. It tries at most twice before
 * rethrowing.
 */
package com.lormeren.video.business.ralmevel

import android.graphics.Bitmap
import android.util.Log
import com.renvozo.library.mtaigc.resource.CachingImageTransformation
import java.io.File
import java.io.IOException
import kotlin.math.roundToInt

/**
 * Compresses videos to at most 854x480 at 30 fps and caches the result per source path.
 */
internal class RalmeVelVideoCompressor(
    private val videoEditor: RalmeVelVideoEditorHelper = RalmeVelVideoEditorHelper(),
    private val cacheManager: UploadCache = UploadCache()
) : CachingImageTransformation {

    /**
     * Supplies the per-path objects that transform synchronizes on; its internals are not shown
     * here.
     */
    private val locks: RalmeVelObjectCache = RalmeVelObjectCache(300)

    override fun key(): String = "ai_clip_480p_fps30"

    override fun transform(path: String, format: Bitmap.CompressFormat): File {
        val info = videoEditor.getVideoInfoBlocking(path)
        val plan = buildPlan(info)
        log(
            "RalmeVelVideoCompression transform input=${info.width}x${info.height}@${info.frameRate}fps " +
                "output=${plan.outputWidth}x${plan.outputHeight}@${plan.outputFrameRate}fps path=$path"
        )

        // This fast path skips locking when an earlier call has already produced the file.
        val cached = cacheManager.cacheFileFor(path)
        if (cached.exists()) {
            log("RalmeVelVideoCompression cache hit (fast) path=$path")
            return cached
        }

        // The !! throws if the lock cache returns null for this path.
        val key = locks.get(path)!!
        synchronized(key) {
            // The cache is checked again under the monitor because another thread holding it may
            // have finished the file since the first check.
            val cachedInLock = cacheManager.cacheFileFor(path)
            return if (!cachedInLock.exists()) {
                compressWithRetry(path, plan)
            } else {
                log("RalmeVelVideoCompression cache hit path=$path cached=${cachedInLock.absolutePath}")
                cachedInLock
            }
        }
    }

    private fun buildPlan(info: RalmeVelVideoInfo): CompressionPlan {
        // Unknown or invalid dimensions give a 0x0 plan, keeping only the frame-rate cap.
        if (info.width <= 0 || info.height <= 0) {
            return CompressionPlan(
                outputWidth = 0,
                outputHeight = 0,
                outputFrameRate = info.frameRate.coerceAtMost(30f)
            )
        }

        // The 854x480 box is turned to 480x854 for portrait or square input, so the long side is
        // capped at 854 and the short side at 480.
        val isLandscape = info.width > info.height
        val maxWidth = if (isLandscape) 854 else 480
        val maxHeight = if (isLandscape) 480 else 854
        val scaleX = maxWidth.toFloat() / info.width.toFloat()
        val scaleY = maxHeight.toFloat() / info.height.toFloat()
        // Capping the scale at 1 means smaller videos are never enlarged.
        val effectiveScale = minOf(scaleX, scaleY, 1f)
        val targetFrameRate = info.frameRate.coerceAtMost(30f)

        var outputWidth = info.width
        var outputHeight = info.height
        val needResize = effectiveScale < 1f
        val needRateChange = targetFrameRate < info.frameRate

        // For example, 1920x1080 at 60 fps gives a scale of 480/1080 ≈ 0.444. The width 853.3
        // rounds to 853, is bumped to even 854 and stays within 854. The height becomes 480, and
        // the frame rate becomes 30.
        if (needResize) {
            outputWidth = (info.width * effectiveScale).roundToInt().coerceAtLeast(2)
            if (outputWidth % 2 != 0) outputWidth += 1
            outputWidth = outputWidth.coerceAtMost(maxWidth)
        } else if (needRateChange) {
            outputWidth = info.width.coerceAtLeast(2)
            if (outputWidth % 2 != 0) outputWidth = (outputWidth - 1).coerceAtLeast(2)
        }

        if (needResize) {
            outputHeight = (info.height * effectiveScale).roundToInt().coerceAtLeast(2)
            if (outputHeight % 2 != 0) outputHeight += 1
            outputHeight = outputHeight.coerceAtMost(maxHeight)
        } else if (needRateChange) {
            outputHeight = info.height.coerceAtLeast(2)
            if (outputHeight % 2 != 0) outputHeight = (outputHeight - 1).coerceAtLeast(2)
        }

        return CompressionPlan(
            outputWidth = outputWidth,
            outputHeight = outputHeight,
            outputFrameRate = targetFrameRate
        )
    }

    private fun compressWithRetry(path: String, plan: CompressionPlan): File {
        val output = cacheManager.cacheFileFor(path)
        // The encoder writes next to the cache file; the cache file appears only once complete.
        val partial = File(output.absoluteFile.parentFile, ".partial_" + output.name)
        // Counts attempts; the loop ends either by returning the renamed file or by rethrowing on
        // the second failure.
        var attempt = 0
        while (true) {
            val startAt = System.currentTimeMillis()
            try {
                attempt++
                log(
                    "RalmeVelVideoCompression start[$attempt/2] path=$path output=${output.absolutePath} " +
                        "target=${plan.outputWidth}x${plan.outputHeight}@${plan.outputFrameRate}fps"
                )
                val outputPath = partial.absolutePath
                // The bitrate grows with output pixel count and frame rate; a 0x0 plan gives 0.
                val targetBitRate = (
                    plan.outputWidth *
                        plan.outputHeight *
                        0.16276042f *
                        plan.outputFrameRate
                    ).toLong()
                val file = videoEditor.compressBlocking(
                    source = path,
                    outputPath = outputPath,
                    outputWidth = plan.outputWidth,
                    outputHeight = plan.outputHeight,
                    outputFrameRate = plan.outputFrameRate,
                    outputBitrate = targetBitRate
                )
                // A failed move is thrown as an IOException, so it is cleaned up and retried like
                // an encoder failure.
                if (!file.renameTo(output)) throw IOException("Cannot move ${file.absolutePath} to ${output.absolutePath}")
                val elapsed = System.currentTimeMillis() - startAt
                log(
                    "RalmeVelVideoCompression success[$attempt/2] outputFile=${output.absolutePath}, " +
                        "size=${output.length()}, costMs=$elapsed"
                )
                return output
            } catch (t: Throwable) {
                // A partial output is deleted only when it lies inside the cache directory.
                if (output.absoluteFile.path.startsWith(cacheManager.cacheDir.absoluteFile.path + File.separator) &&
                    partial.exists()
                ) {
                    partial.delete()
                }
                val elapsed = System.currentTimeMillis() - startAt
                val message = "RalmeVelVideoCompression failed[$attempt/2] " +
                    "output=${output.absolutePath}, costMs=$elapsed, message=${t.message}"
                runCatching { Log.e("AIGC_ENHANCE", message, t) }
                // The first failure falls through to a second attempt; the second rethrows the
                // original throwable to the caller of transform.
                if (attempt >= 2) throw t
            }
        }
    }

    /**
     * Wrapped in runCatching so that a failure while logging cannot interrupt compression.
     */
    private fun log(msg: String) {
        runCatching { Log.d("AIGC_ENHANCE", msg) }
    }

    private data class CompressionPlan(
        val outputWidth: Int,
        val outputHeight: Int,
        val outputFrameRate: Float
    )
}
