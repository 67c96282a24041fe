/*
 * A zero-argument lambda that branches on tag. Tag 0 reads the "dayu_from" argument from a
 * VideoStudioScreen, and any other tag runs an optional callback.
 */
package com.lormeren.video.business.editor

import com.nordadex.androidx.core.extension.getStringOrNull

class DayuFromOrInvokeLambda(val target: Any?, val tag: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        if (tag == 0) {
            val screen = target as VideoStudioScreen
            return screen.requireArguments().getStringOrNull("dayu_from")
        }
        val onSaveToGallery = target as Function0<*>?
        onSaveToGallery?.invoke()
        return Unit
    }
}
