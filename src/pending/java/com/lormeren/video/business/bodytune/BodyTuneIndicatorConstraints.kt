package com.lormeren.video.business.bodytune

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.b_2
import androidx.constraintlayout.compose.v_2

class BodyTuneIndicatorConstraints(val barRef: b_2) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val start = scope.d
        val parent = scope.c
        D_2.a_2.a(
            start,
            parent.b,
            0.0f,
            6
        )
        D_2.a_2.a(
            scope.f,
            parent.d,
            0.0f,
            6
        )
        // Anchored to barRef rather than the parent, with a -12.0 margin, so the indicator follows
        // wherever the bar is placed.
        v_2.a_2.a(
            scope.g,
            barRef.c,
            -12.0f,
            4
        )
    }
}
