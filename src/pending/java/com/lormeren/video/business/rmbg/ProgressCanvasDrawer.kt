package com.lormeren.video.business.rmbg

import B.l_2
import C.e
import Q.m_2
import Q.p_2
import Q.q_2
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap

class ProgressCanvasDrawer(
    private val percent: Int,
    private val sizePx: Long,
    private val brush: ImageBitmap,
    private val brushSizePx: MutableState<p_2>
) : Function1<e, Unit> {

    override fun invoke(scope: e) {
        val startX = 0.0f - scope.v0(6.0f)
        // This is float division, so percent 37 gives 0.37, not 0. Values outside 0..100 are not
        // clamped.
        val progressFraction = this.percent / 100.0f
        // The two v0(6.0f) terms cancel in sizeOffset, so the filled width is fraction × width.
        // Percent 50 of width 400 fills 200.
        val newX = progressFraction * (this.brushSizePx.value.a shr 32).toInt() + startX

        // Filled part of the bar, up to the current progress
        val sizeOffset = l_2.a(
            scope.v0(6.0f) + newX,
            (this.brushSizePx.value.a and 0xFFFFFFFFL).toInt().toFloat()
        )

        e.N(scope, this.sizePx, 0L, sizeOffset, 0.0f, null, null, 122)

        // Image drawn at the progress position
        val rectOffset = m_2.a(newX.toInt(), 0)
        val rectSize = q_2.a(
            scope.v0(12.0f),
            (this.brushSizePx.value.a and 0xFFFFFFFFL).toInt()
        )

        e.n1(scope, this.brush, 0L, 0L, rectOffset, rectSize, 0.0f, null, null, 0, 0, 998)
    }
}
