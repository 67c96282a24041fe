/*
 * Kind 0 returns the parent fragment of a RalmeVelEnhancePage. Any other kind ends the drag on a
 * SliderDraggableState and returns Unit.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.trim.SliderDraggableState

class RalmeVelFragmentAction(
    private val target: Any,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return (target as RalmeVelEnhancePage).requireParentFragment()
            else -> {
                (target as SliderDraggableState).onDragStopped()
                return Unit
            }
        }
    }
}
