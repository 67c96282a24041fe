/*
 * A single function object whose behaviour depends on mode. Mode 0 treats the argument as a
 * ConstrainScope, pins its start, end and top to the parent, and returns Unit. Mode 1 treats it as
 * a ResultClip and returns Z_2.a applied to its id, ":" and sourceText. Any other mode ignores the
 * argument and returns IntOffset.Zero.
 */
package com.lormeren.video.business.autoretouch

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import androidx.compose.material3.Z_2
import androidx.constraintlayout.compose.ConstrainScope

import com.lormeren.video.business.ralmevel.RalmeVelResultUiModel

class RetouchLambdaDispatcher(
    private val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (mode) {
        0 -> {
            val constrain = arg as ConstrainScope
            with(constrain) {
                val parent = constrain.parent
                val start = constrain.start
                start.linkTo(parent.start, 0.0f.dp)
                val end = constrain.end
                end.linkTo(parent.end, 0.0f.dp)
                val top = constrain.top
                top.linkTo(parent.top, 0.0f.dp)
            }
            Unit
        }
        1 -> {
            val clip = arg as RalmeVelResultUiModel.ResultClip
            val id = clip.id
            val sourceText = clip.sourceText
            Z_2.a(id, ":", sourceText)
        }
        else -> {
            IntOffset.Zero
        }
    }
}
