package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.preview.VideoPreviewScreen
import com.nordadex.androidx.core.extension.getStringOrNull
import java.io.File

/**
 * Kind 0 builds a baseline log message, kind 1 reads the preview url argument
 * of a [VideoPreviewScreen], any other kind builds the written-file log message.
 */
class RalmeVelDispatchFunction(
    val target: Any?,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // A null target still builds a message and prints "original=null".
        0 -> "ensureBaseline: original=" + (target as String?)
        // Each branch casts target, so a kind paired with the wrong target type throws
        // ClassCastException.
        1 -> (target as VideoPreviewScreen).requireArguments().getStringOrNull("video_preview_url")
        else -> "writeBitmapToFile Success:" + (target as File).absoluteFile
    }
}
