package com.lormeren.video.business.autoretouch

import Q.l_2

import androidx.compose.material3.Z_2
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.v_2

import com.lormeren.video.business.ralmevel.RalmeVelResultUiModel

class RetouchLambdaDispatcher(
    private val mode: Int,
) : (Any?) -> Any? {
    /**
     * One class serves three lambdas chosen by mode. arg is cast unchecked, so passing the wrong
     * type for a mode throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any? = when (mode) {
        0 -> {
            val constrain = arg as ConstrainScope
            with(constrain) {
                val parent = c
                val start = d
                D_2.a_2.a(start, parent.b, 0.0f, 6)
                val end = f
                D_2.a_2.a(end, parent.d, 0.0f, 6)
                val top = e
                v_2.a_2.a(top, parent.c, 0.0f, 6)
            }
            Unit
        }
        1 -> {
            val clip = arg as RalmeVelResultUiModel.ResultClip
            val id = clip.id
            val sourceText = clip.getSourceText()
            Z_2.a(id, ":", sourceText)
        }
        else -> {
            // Any mode other than 0 or 1 lands here and ignores arg.
            l_2(l_2.b)
        }
    }
}
