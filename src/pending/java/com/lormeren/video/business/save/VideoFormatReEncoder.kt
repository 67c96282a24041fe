package com.lormeren.video.business.save

import kotlinx.coroutines.V_2
import kotlinx.coroutines.withContext

/**
 * 重新编码视频
 */
suspend fun reEncodeVideoToFormat(
    inputPath: String,
    formatState: SelectFormatState,
    outputPath: String,
    callback: VideoCompositorCallback,
): Result<String> = withContext(V_2.d) {
    // Runs on the V_2.d dispatcher rather than the caller's context.
    reEncodeVideoToFormatInternal(
        inputPath = inputPath,
        formatState = formatState,
        outputPath = outputPath,
        callback = callback,
    )
}
