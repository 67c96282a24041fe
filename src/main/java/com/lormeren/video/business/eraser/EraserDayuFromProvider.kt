/*
 * Returns the screen's "dayu_from" argument as a nullable string, read again on every call.
 */
package com.lormeren.video.business.eraser

import com.nordadex.androidx.core.extension.getStringOrNull

class EraserDayuFromProvider(private val screen: EraserVideoScreen) : () -> String? {

    override fun invoke(): String? {
        return screen.requireArguments().getStringOrNull("dayu_from")
    }
}
