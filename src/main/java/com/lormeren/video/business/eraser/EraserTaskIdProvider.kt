/*
 * Returns the screen's "task_id" argument as a nullable string, read again on every call.
 */
package com.lormeren.video.business.eraser

import com.nordadex.androidx.core.extension.getStringOrNull

class EraserTaskIdProvider(private val screen: EraserVideoScreen) : () -> String? {

    override fun invoke(): String? {
        return screen.requireArguments().getStringOrNull("task_id")
    }
}
