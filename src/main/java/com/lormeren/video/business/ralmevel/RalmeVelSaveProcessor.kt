/*
 * Builds and runs the AI Clip save. plan reads the source video info, clamps the clip's trim
 * window to the source duration, estimates the output spec from the chosen format, and packs these
 * with a cache key into a RalmeVelSavePlan. execute then exports that window through
 * RalmeVelVideoEditorHelper into a cache path, passing progress through, and returns the output
 * path, trimmed duration and resolution. If the export throws, the partly written output file is
 * deleted before the error is rethrown.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.business.save.estimateOutput
import com.lormeren.video.utils.PathUtils
import java.io.File

/**
 * 视频保存执行器。
 * 作用：承接 AI Clip 的保存链路，负责裁剪并返回导出后的文件。
 */
class RalmeVelSaveProcessor(
    private val videoEditor: RalmeVelVideoEditorHelper = RalmeVelVideoEditorHelper(),
) {

    /**
     * 保存链路预处理后的文件信息。
     * 目前仅包含裁剪输出。
     */
    data class PreparedSaveFile(
        val outputPath: String,
        val durationMs: Long,
        val resolution: IntArray
    )

    /**
     * 裁剪元信息。
     * 作用：描述裁剪元信息。
     * 在 [plan] 中构造；在 [execute] 中读取使用。
     */
    data class TrimRange(
        val startMs: Long,
        val endMs: Long,
        val durationMs: Long,
    )

    /**
     * 执行保存计划并返回导出后的文件信息。
     * 仅处理裁剪，不接入美颜参数。
     */
    suspend fun execute(plan: RalmeVelSavePlan, onProgress: (Float) -> Unit): PreparedSaveFile {
        /**
         * Each call asks PathUtils for a cache path with the "_ralmevel" suffix; the parent
         * directory is created if missing so the export can write there.
         */
        val outputPath = PathUtils.getVideoCachePath("_ralmevel")
        val outputFile = File(outputPath).apply {
            val parent = parentFile
            if (parent != null && !parent.exists()) {
                parent.mkdirs()
            }
        }
        val exportedFile = try {
            videoEditor.export(
                request = RalmeVelVideoExportRequest(
                    source = plan.sourcePath,
                    startMs = plan.trimRange.startMs,
                    endMs = plan.trimRange.endMs,
                    outputPath = outputFile.absolutePath,
                    outputWidth = plan.exportSpec.outputWidth,
                    outputHeight = plan.exportSpec.outputHeight,
                    outputFrameRate = plan.exportSpec.outputFrameRate,
                    outputBitrate = plan.exportSpec.outputBitrate,
                ),
                onProgress = onProgress,
            )
        } catch (error: Throwable) {
            // Removes any partial output so a failed export leaves no file at the output path; the
            // original error is still thrown.
            outputFile.delete()
            throw error
        }

        return try {
            PreparedSaveFile(
                outputPath = exportedFile.absolutePath,
                durationMs = plan.trimRange.durationMs,
                resolution = intArrayOf(plan.exportSpec.outputWidth, plan.exportSpec.outputHeight),
            )
        } catch (error: Throwable) {
            outputFile.delete()
            throw error
        }
    }

    /**
     * 构建保存计划。
     */
    suspend fun plan(
        clip: RalmeVelResultUiModel.ResultClip,
        selectFormat: SelectFormatState
    ): RalmeVelSavePlan {
        val sourcePath = clip.sourceText
        val videoInfo = videoEditor.getVideoInfo(sourcePath)
        val sourceDurationMs = videoInfo.durationMs
        // Both ends are clamped to [0, duration]; e.g. with a 10000 ms source, 2000..15000 becomes
        // 2000..10000, while 12000..15000 becomes 10000..10000 and fails the check below.
        val startMs = clip.trimStartMs.coerceIn(0L, sourceDurationMs)
        val endMs = clip.trimEndMs.coerceIn(0L, sourceDurationMs)
        if (endMs <= startMs) {
            throw IllegalStateException(
                "AI Clip invalid save trim range: start=$startMs end=$endMs duration=$sourceDurationMs"
            )
        }
        val trimRange = TrimRange(
            startMs = startMs,
            endMs = endMs,
            durationMs = endMs - startMs,
        )
        val outputSpec = estimateOutput(
            videoWidth = videoInfo.width,
            videoHeight = videoInfo.height,
            maxFrameRate = videoInfo.frameRate,
            videoBitrate = videoInfo.bitrate,
            format = selectFormat,
        )
        // The save key holds the source, trim window and output spec, with frame rate and bitrate
        // truncated to Int, so plans with equal values give equal keys.
        return RalmeVelSavePlan(
            sourcePath = sourcePath,
            trimRange = trimRange,
            exportSpec = outputSpec,
            saveKey = SaveKeyCache.SaveKey(
                sourcePath = sourcePath,
                startMs = trimRange.startMs,
                endMs = trimRange.endMs,
                outputWidth = outputSpec.outputWidth,
                outputHeight = outputSpec.outputHeight,
                outputFrameRate = outputSpec.outputFrameRate.toInt(),
                outputBitrate = outputSpec.outputBitrate.toInt(),
                beautyFingerprint = "",
            ),
        )
    }

}
