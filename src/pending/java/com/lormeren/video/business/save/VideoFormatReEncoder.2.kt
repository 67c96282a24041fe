package com.lormeren.video.business.save

import appcontext.AppContextHolder
import app.log.logWithStackTrace
import com.lormeren.video.business.ralmevel.RalmeVelVideoEditorHelper
import com.lormeren.video.business.ralmevel.RalmeVelVideoExportRequest
import com.lormeren.video.utils.PathUtils
import com.lormeren.video.utils.makeDirs
import java.io.File
import java.util.concurrent.CancellationException

/** 按格式配置转码视频，返回新文件路径；失败返回 null */
private suspend fun reEncodeVideoToFormat(
    sourcePath: String,
    format: SelectFormatState,
    outputSuffix: String,
    onProgress: (Float) -> Unit,
): String? {
    return try {
        val videoEditorHelper = RalmeVelVideoEditorHelper()
        val videoInfo = videoEditorHelper.getVideoInfo(videoPath = sourcePath)
        // Output size, frame rate and bitrate are derived from the source video's values and the
        // chosen format.
        val output = estimateOutput(
            sourceWidth = videoInfo.width,
            sourceHeight = videoInfo.height,
            sourceFrameRateHz = videoInfo.frameRate,
            sourceBitrateBps = videoInfo.bitrate,
            format = format,
        )

        val outputPath = PathUtils.getVideoCachePath(outputSuffix)
        File(outputPath).makeDirs()

        val request = RalmeVelVideoExportRequest(
            srcPath = sourcePath,
            outPath = outputPath,
            outWidth = output.outputWidth,
            outHeight = output.outputHeight,
            outFrameRate = output.outputFrameRate,
            outBitrate = output.outputBitrate,
        )
        // outputPath is returned only if export finishes without throwing.
        videoEditorHelper.export(request, onProgress)
        outputPath
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being logged and turned into
        // null.
        throw e
    } catch (t: Throwable) {
        // Every other error is logged with the source path and the result is null.
        AppContextHolder.app.logWithStackTrace(
            "VideoFormatReEncoder",
            "reEncodeVideoToFormat failed source=$sourcePath",
            t
        )
        null
    }
}
