/*
 * Cuts the video open in an MTMVVideoEditor to the requested range and output settings, writes the
 * result to the request's output path and returns that file. An invalid range and a failed cut
 * both throw IllegalStateException.
 */
package com.lormeren.video.business.ralmevel

import com.renvozo.media.tools.editor.MTMVMediaParam
import com.renvozo.media.tools.editor.MTMVVideoEditor
import java.io.File

internal class RalmeVelVideoExporter(
    private val exportRequest: RalmeVelVideoExportRequest,
) : (MTMVVideoEditor) -> File {
    override fun invoke(editor: MTMVVideoEditor): File {
        val fallbackDurationMs = (editor.videoDuration * 1000).toLong()
        val outputPath = exportRequest.outputPath
        val startMs = exportRequest.startMs.coerceAtLeast(0L)
        val requestedEndMs = exportRequest.endMs
        // An end of zero or less means the full video, and a later end is clamped. For example,
        // with an 8.0 s duration, an end of 0 or 9500 both become 8000, and a start of -200
        // becomes 0.
        val endMs = requestedEndMs.takeIf { it > 0L }?.coerceAtMost(fallbackDurationMs)
            ?: fallbackDurationMs
        if (endMs <= startMs) {
            error("RalmeVel video export invalid range: start=$startMs end=$endMs duration=$fallbackDurationMs")
        }
        val param = MTMVMediaParam()
        // The clip region is set only when the range is shorter than the full video, and it is
        // given back to the editor in seconds.
        val shouldClip = startMs > 0L || endMs < fallbackDurationMs
        if (shouldClip) {
            param.setClipRegion(
                0,
                0,
                editor.showWidth,
                editor.showHeight,
                startMs / 1000.0,
                endMs / 1000.0,
            )
        }
        // The source's average frame rate caps the requested rate. The bitrate is set only when it
        // is positive.
        param.setVideoOutputFrameRate(
            minOf(editor.averFrameRate, exportRequest.outputFrameRate),
        )
        param.setVideooutputRotate(editor.videoRotation)
        param.setOutputfile(outputPath, exportRequest.outputWidth, exportRequest.outputHeight)
        param.setMode(1)
        if (exportRequest.outputBitrate > 0L) {
            param.setVideoOutputBitrate(exportRequest.outputBitrate)
        }
        val result = editor.cutVideo(param)
        check(result) { "RalmeVel video export failed: $outputPath" }
        return File(outputPath)
    }
}
