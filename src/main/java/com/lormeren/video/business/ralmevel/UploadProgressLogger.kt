/*
 * Builds the gateway's upload progress log line, with progress formatted to four decimal places.
 */
package com.lormeren.video.business.ralmevel

/**
 * Upload progress log message.
 *
 * 作用：生成上传进度的日志文本。
 */
class UploadProgressLogger(
    private val progress: Float
) : () -> String {
    override fun invoke(): String {
        return "RalmeVelGateway onUploadProgressChanged progress=${"%.4f".format(progress)}"
    }
}
