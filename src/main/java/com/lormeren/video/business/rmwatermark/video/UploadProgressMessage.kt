/*
 * Formats an upload progress value as a log line, e.g. 0.5 gives "Uploading:0.5".
 */
package com.lormeren.video.business.rmwatermark.video

class UploadProgressMessage(private val progress: Float) : () -> String {
    override fun invoke(): String {
        return "Uploading:$progress"
    }
}
