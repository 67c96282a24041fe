/*
 * Turns horizontal drags into a direction callback. Each drag delta is added to the shared
 * sumScroll state. At drag end, a total of at least 10 dp fires onHorizontalFling, passing true
 * for a non-negative total, and then resets the total.
 */
package com.lormeren.video.business.home

import android.util.Log
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import kotlin.math.absoluteValue

/**
 * Media Selector 拖拽处理 lambda
 */
class MediaSelectorDragHandler(
    private val onHorizontalFling: (Boolean) -> Unit,
    private val sumScroll: MutableState<Float>
) : suspend (PointerInputScope) -> Unit {

    companion object {
        // 拖拽结束：累计位移超过阈值时回调方向并清零
        fun onDragScrollEnd(
            pointerInputScope: PointerInputScope,
            onHorizontalFling: (Boolean) -> Unit,
            sumScroll: MutableState<Float>
        ) {
            Log.d("Scroll", "MediaSelector: ${sumScroll.value}")
            // Example at density 2: the threshold is 20 px. A total of -25 gives
            // onHorizontalFling(false) and a reset. A total of 15 fires nothing and is kept, so
            // the next drag adds to it.
            if (sumScroll.value.absoluteValue >= with(pointerInputScope) { 10.dp.toPx() }) {
                onHorizontalFling(sumScroll.value >= 0)
                sumScroll.value = 0f
            }
        }

        // 拖拽过程中累加位移
        fun onDragScrollDelta(change: PointerInputChange, delta: Float, sumScroll: MutableState<Float>) {
            sumScroll.value += delta
        }
    }

    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        pointerInputScope.detectHorizontalDragGestures(
            onDragEnd = MediaSelectorLambda(pointerInputScope, onHorizontalFling, sumScroll),
            onHorizontalDrag = { change: PointerInputChange, delta: Float -> onDragScrollDelta(change, delta, sumScroll) },
        )
    }
}
