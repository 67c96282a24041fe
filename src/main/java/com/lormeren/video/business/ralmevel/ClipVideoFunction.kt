/*
 * Trims the video in an MTMVVideoEditor to a millisecond window and exports it at the source size,
 * frame rate, rotation and bitrate, returning the output file or throwing if the window is empty
 * or cutVideo fails.
 */
package com.lormeren.video.business.ralmevel

import com.renvozo.media.tools.editor.MTMVMediaParam
import com.renvozo.media.tools.editor.MTMVVideoEditor
import java.io.File

/**
 * Clips a video with MTMVVideoEditor.
 *
 * 作用：执行视频裁剪与导出。
 */
class ClipVideoFunction(
    private val startMs: Long,
    private val endMs: Long,
    private val outputPath: String
) : (MTMVVideoEditor) -> File {
    override fun invoke(editor: MTMVVideoEditor): File {
        val durationMs = (editor.videoDuration * 1000).toLong()

        val safeStart = startMs.coerceAtLeast(0L)
        // A non-positive end means the full duration; e.g. endMs 0 on a 12500 ms video gives
        // 12500, and 20000 is capped to 12500.
        val safeEnd = if (endMs <= 0L) durationMs else endMs.coerceAtMost(durationMs)
        if (safeEnd <= safeStart) {
            throw IllegalStateException("AI Clip invalid trim range: start=$safeStart end=$safeEnd duration=$durationMs")
        }

        val sourceBitrate = editor.videoOutputBitrate.takeIf { it > 0 } ?: editor.videoBitrate

        val editorParam = MTMVMediaParam().apply {
            // The window is passed in seconds, so 1500 ms becomes 1.5.
            setClipRegion(0, 0, editor.showWidth, editor.showHeight, safeStart / 1000.0, safeEnd / 1000.0)
            setVideoOutputFrameRate(editor.averFrameRate)
            setVideooutputRotate(editor.videoRotation)
            if (sourceBitrate > 0L) setVideoOutputBitrate(sourceBitrate)
            setOutputfile(outputPath, editor.showWidth, editor.showHeight)
            setMode(1)
        }

        val result = editor.cutVideo(editorParam)
        return if (result) {
            File(outputPath)
        } else {
            throw IllegalStateException("AI Clip video clip failed: $outputPath")
        }
    }
}
