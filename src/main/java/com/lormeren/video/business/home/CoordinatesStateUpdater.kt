/*
 * Acts as one of two callbacks, picked by mode: mode 0 writes a layout's root-relative bounds into
 * a Rect state, and any other mode stores its argument in an object ref.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import com.lormeren.video.analytics.CloudFunctionUsage
import kotlin.jvm.internal.Ref

class CoordinatesStateUpdater(
    private val target: Any,
    private val mode: Int
) : Function1<Any, Unit> {

    /**
     * Both branches cast target and p1 without checking them first, so each must match the mode or
     * the call throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any) {
        when (mode) {
            0 -> {
                val state = target as MutableState<Rect?>
                val coords = p1 as LayoutCoordinates
                // boundsInRoot is measured against the root layout, not the window or the screen.
                state.value = coords.boundsInRoot()
            }

            else -> {
                (target as Ref.ObjectRef<CloudFunctionUsage?>).element =
                    p1 as CloudFunctionUsage
            }
        }
    }


}
