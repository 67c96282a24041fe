/*
 * Estimates output width, height, frame rate and bitrate for re-encoding a video to a chosen
 * resolution tier and frame rate, keeping the aspect ratio and even dimensions.
 */
package com.lormeren.video.business.save

/**
 * Clamps to at least 2, then drops an odd value by one: 7 gives 6, and 1 gives 2.
 */
fun roundDownToEven(value: Int): Int = value.coerceAtLeast(2).let { n ->
    if (n % 2 == 0) n else (n - 1).coerceAtLeast(2)
}

/**
 * 根据输出格式估算重新编码后的尺寸与码率（保持宽高比且偶数对齐）
 *
 * @param videoWidth 源视频宽度
 * @param videoHeight 源视频高度
 * @param maxFrameRate 源视频最大帧率
 * @param videoBitrate 源视频当前码率
 * @param format 输出分辨率与帧率
 */
fun estimateOutput(
    videoWidth: Int,
    videoHeight: Int,
    maxFrameRate: Float,
    videoBitrate: Long,
    format: SelectFormatState
): VideoExportSpec {
    val currentRate = maxFrameRate
    // Non-positive dimensions return the source values unchanged.
    if (videoWidth <= 0 || videoHeight <= 0) {
        return VideoExportSpec(videoBitrate, currentRate, videoWidth, videoHeight)
    }
    val (shortEdge, longEdge) = when (format.resolution) {
        VideoResolution.P480 -> 480 to 854
        VideoResolution.P720 -> 720 to 1280
        VideoResolution.P1080 -> 1080 to 1920
        VideoResolution.K2 -> 1440 to 2560
        VideoResolution.K4 -> 2160 to 3840
    }
    // Landscape sources use the long edge as width; square and portrait sources use the short
    // edge.
    val (targetW, targetH) = if (videoWidth > videoHeight) {
        longEdge to shortEdge
    } else {
        shortEdge to longEdge
    }
    // Fits the source inside the target box without upscaling: 3840x2160 to P1080 gives 0.5, so
    // the output is 1920x1080.
    val scale = minOf(
        targetW.toFloat() / videoWidth,
        targetH.toFloat() / videoHeight,
        1f,
    )
    val frameRate = minOf(currentRate, format.frameRate.fps)
    // Unscaled sizes are even-aligned only when the frame rate drops; otherwise the source size is
    // kept exactly.
    var outW = if (scale < 1f) {
        roundDownToEven((videoWidth * scale).toInt())
    } else if (frameRate < currentRate) {
        roundDownToEven(videoWidth)
    } else {
        videoWidth
    }
    var outH = if (scale < 1f) {
        roundDownToEven((videoHeight * scale).toInt())
    } else if (frameRate < currentRate) {
        roundDownToEven(videoHeight)
    } else {
        videoHeight
    }
    // Uses 0.25 bits per pixel per frame, so 1920x1080 at 30 fps gives 15,552,000, and the result
    // is at least 1.
    val bitrate = (if (outW > 0 && outH > 0 && !(frameRate <= 0f)) {
        val bpp = 0.25f
        (outW * outH * frameRate * bpp).toLong()
    } else {
        0L
    }).coerceAtLeast(1L)
    // A positive source bitrate caps the estimate, so re-encoding never raises it.
    val capped = if (videoBitrate > 0L) {
        bitrate.coerceAtMost(videoBitrate)
    } else {
        bitrate
    }
    // The Java constructor takes bitrate and frame rate first, then width and height.
    return VideoExportSpec(
        capped,
        frameRate,
        outW,
        outH
    )
}
