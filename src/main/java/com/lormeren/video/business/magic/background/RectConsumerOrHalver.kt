/*
 * Has two modes: mode 0 casts its argument to RectF, ignores it and returns Unit, and any other
 * mode returns an Int halved.
 */
package com.lormeren.video.business.magic.background

import android.graphics.RectF

class RectConsumerOrHalver(val mode: Int) : Function1<Any, Any> {
    override fun invoke(p: Any): Any {
        when (mode) {
            0 -> {
                // A non-RectF argument makes this cast throw.
                p as RectF
                return Unit
            }

            else -> {
                val value = p as Int
                return value.div(2)
            }
        }
    }

}
