/*
 * Adapts one-argument callbacks for three uses, picked by kind: a touch callback that runs a
 * no-argument action, a seek on the makeup screen's state holder, and a balance-failure handler
 * for settings. Only the last returns a value of its own.
 */
package com.lormeren.video.business.enhance.video

import android.view.MotionEvent
import billing.model.ErrorData2
import com.lormeren.video.business.makeup.MakeupScreen
import com.lormeren.video.business.settings.SettingsStateHolder

class ClickSeekDispatcher(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val cancelAll = target as () -> Unit
                // The event is cast but never read; returning true tells the pointer filter the
                // touch was consumed.
                val event0 = p1 as MotionEvent
                cancelAll.invoke()
                return true
            }
            1 -> {
                val screen = target as MakeupScreen
                val targetPosition = p1 as Long
                screen.stateHolder.seekTo(targetPosition)
                return Unit
            }
            else -> {
                val errorData2 = p1 as ErrorData2
                // Any kind other than 0 or 1 lands here, and the handler's result is passed back
                // as is.
                return SettingsStateHolder.onBalanceFailed(target as SettingsStateHolder, errorData2)
            }
        }
    }
}
