/*
 * Produces, when invoked, a log line for a finished video flush; width and height are read from
 * the shared refs at call time, not when the message is built.
 */
package com.lormeren.video.project.multitasking

import android.net.Uri
import kotlin.jvm.internal.Ref
import app.media.task.MediaMsg

/**
 * Log message for a finished flushVideo.
 */
class FlushLogMessage(
    private val galleryPath: String,
    private val uri: Uri,
    private val media: MediaMsg,
    private val width: Ref.IntRef,
    private val height: Ref.IntRef
) : () -> String {
    override fun invoke(): String {
        return "flushVideo done galleryPath=$galleryPath uri=$uri duration=${media.duration} size=${width.element}x${height.element}"
    }
}
