@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lormeren.video.business.rmbg

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class OffsetConstraints(
    private val density: Density,
    private val sizePx: MutableState<IntSize>
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.centerTo(scope.parent)

        // The packed size holds the width in the high 32 bits and the height in the low 32 bits
        val width = (sizePx.value.packedValue shr 32).toInt()
        scope.width = Dimension.value(density.run { width.toDp() })

        // The height is masked, not shifted. A packed 0x00000064_00000032 gives width 100 and
        // height 50.
        scope.height =
            Dimension.value(density.run { (sizePx.value.packedValue and 0xFFFFFFFFL).toInt().toDp() })
    }
}
