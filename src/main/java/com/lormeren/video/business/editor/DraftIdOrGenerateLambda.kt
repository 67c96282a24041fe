/*
 * A zero-argument lambda that branches on tag. Tag 0 returns the screen's "draft_id" argument, and
 * any other tag returns the holder's initMediaKitEndMessage result.
 */
package com.lormeren.video.business.editor

import com.lormeren.video.business.ralmevel.RalmeVelEditStudioStateHolder
import com.nordadex.androidx.core.extension.getStringOrNull

class DraftIdOrGenerateLambda(val target: Any?, val tag: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        if (tag == 0) {
            val screen = target as VideoStudioScreen
            // A missing draft id becomes an empty string, so tag 0 never returns null.
            return screen.requireArguments().getStringOrNull("draft_id") ?: ""
        }
        val holder = target as RalmeVelEditStudioStateHolder
        return holder.initMediaKitEndMessage()
    }
}
