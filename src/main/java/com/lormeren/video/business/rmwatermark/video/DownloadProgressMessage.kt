/*
 * Formats a download progress value as a log line, e.g. 0.5 gives "Downloading:0.5".
 */
package com.lormeren.video.business.rmwatermark.video

class DownloadProgressMessage(private val progress: Float) : () -> String {
    override fun invoke(): String {
        return "Downloading:$progress"
    }
}
