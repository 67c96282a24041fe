/*
 * Returns Unit for code 0 and ignores the value.
 */
package com.lormeren.video.business.rmbg

import kotlin.time.InstantKt

class PlaybackSwitchFunction(private val code: Int) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        return if (code == 0) {
            Unit
        } else {
            // Otherwise the value must be a non-null Char, and the cast throws for anything else.
            InstantKt.d(value as Char)
        }
    }
}
