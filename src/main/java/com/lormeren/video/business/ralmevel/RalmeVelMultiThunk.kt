/*
 * Zero-argument function object: kind 0 shows the input on the screen's state holder, kind 1 runs
 * a captured callback, others return a processing label with the captured counter.
 */
package com.lormeren.video.business.ralmevel

import kotlin.jvm.internal.Ref

class RalmeVelMultiThunk(private val captured: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> invoke(captured as RalmeVelScreen)
            1 -> {
                (captured as () -> Unit).invoke()
                Unit
            }
            else -> "Processing :${(captured as Ref.IntRef).element}"
        }

    private fun invoke(receiver: RalmeVelScreen) {
        receiver.stateHolder.showInput()
    }
}
