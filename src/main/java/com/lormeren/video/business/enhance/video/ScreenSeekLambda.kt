/*
 * Forwards one value from the UI into a screen's state holder. The branch fixes both the screen
 * cast and the argument type.
 */
package com.lormeren.video.business.enhance.video

import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.ralmevel.RalmeVelEditScreen
import com.lormeren.video.composable.SelectedState

/**
 * Branch 0 sets the selection on a VideoEnhanceScreen. Other values seek a RalmeVelEditScreen.
 */
class ScreenSeekLambda(private val screen: BasicScreen, private val branch: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when(branch) {
            0 -> {
                val screen = screen as VideoEnhanceScreen
                val selectedState = p1 as SelectedState
                // Writing the state replaces the previous selection.
                screen.enhanceStateHolder.selectedState.value = selectedState
                Unit
            }
            else -> {
                val receiver = screen as RalmeVelEditScreen
                // p1 must be a boxed Long. An Int position throws ClassCastException before any
                // seek.
                val it = p1 as Long
                receiver.studioStateHolder.seekTo(it)
                Unit
            }
        }
    }
}
