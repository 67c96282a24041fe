/*
 * Re-encodes a video file to a selected resolution and frame rate on the IO dispatcher and returns
 * the output path, or null on failure. It reads the source's size, frame rate and bitrate, derives
 * output parameters with estimateOutput, and builds a cache path from the suffix. It then calls
 * makeDirs on that path and exports with progress reported through the callback.
 */
package com.lormeren.video.business.save

import app.log.logWithStackTrace
import com.lormeren.video.business.ralmevel.RalmeVelVideoEditorHelper
import com.lormeren.video.business.ralmevel.RalmeVelVideoExportRequest
import com.lormeren.video.utils.PathUtils
import com.lormeren.video.utils.makeDirs
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.LoggerProvider

/**
 * 重新编码视频
 */
suspend fun reEncodeVideoToFormat(
    inputPath: String,
    formatState: SelectFormatState,
    outputSuffix: String,
    callback: (Float) -> Unit,
): String? = withContext(Dispatchers.IO) {
    // Runs on the IO dispatcher rather than the caller's context.
    reEncodeVideoToFormatInternal(
        sourcePath = inputPath,
        format = formatState,
        outputSuffix = outputSuffix,
        onProgress = callback,
    )
}

/** 按格式配置转码视频，返回新文件路径；失败返回 null */
private suspend fun reEncodeVideoToFormatInternal(
    sourcePath: String,
    format: SelectFormatState,
    outputSuffix: String,
    onProgress: (Float) -> Unit,
): String? {
    return try {
        val videoEditorHelper = RalmeVelVideoEditorHelper()
        // A failure while reading the video info also ends in null.
        val videoInfo = videoEditorHelper.getVideoInfo(source = sourcePath)
        val output = estimateOutput(
            videoWidth = videoInfo.width,
            videoHeight = videoInfo.height,
            maxFrameRate = videoInfo.frameRate,
            videoBitrate = videoInfo.bitrate,
            format = format,
        )

        val outputPath = PathUtils.getVideoCachePath(outputSuffix)
        File(outputPath).makeDirs()

        val request = RalmeVelVideoExportRequest(
            source = sourcePath,
            outputPath = outputPath,
            outputWidth = output.outputWidth,
            outputHeight = output.outputHeight,
            outputFrameRate = output.outputFrameRate,
            outputBitrate = output.outputBitrate,
        )
        videoEditorHelper.export(request, onProgress)
        // The path is returned only after export returns without throwing.
        outputPath
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it reaches the coroutine rather than being turned into a
        // null result.
        throw e
    } catch (t: Throwable) {
        // Any other Throwable, including Errors, is logged with its stack trace and the source
        // path, and then mapped to null.
        LoggerProvider.logger.logWithStackTrace(
            "VideoFormatReEncoder",
            "reEncodeVideoToFormat failed source=$sourcePath",
            t
        )
        null
    }
}
