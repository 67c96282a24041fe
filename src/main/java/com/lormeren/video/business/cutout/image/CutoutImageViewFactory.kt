/*
 * Provides a Function1 whose behaviour is chosen by variant. Variant 0 treats target as a
 * CutoutImageScreen and the argument as a Context. It returns a full-size TextureView after
 * initializing the screen's guide player. Any other variant treats target as a layout reference
 * and the argument as a ConstrainScope, and links top and end to that reference.
 */
package com.lormeren.video.business.cutout.image

import android.content.Context
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Shared callback: variant 0 creates the guide player view for a [CutoutImageScreen],
 * any other variant applies constraints relative to a captured layout reference.
 */
class CutoutImageViewFactory(
    private val target: Any?,
    private val variant: Int,
) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        when (variant) {
            0 -> {
                // Both casts throw ClassCastException if target or p1 do not match the selected
                // variant.
                val screen = target as CutoutImageScreen
                val context = p1 as Context
                val textureView: View = TextureView(context)
                textureView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                // Initializes with the screen's own context rather than the Context passed in.
                screen.stateHolder.initGuidePlayer(screen.requireContext())

                return textureView
            }

            else -> {
                val reference = target as ConstrainedLayoutReference
                val scope = p1 as ConstrainScope
                scope.top.linkTo(reference.top)
                // Negative 3 dp margin relative to reference.end.
                scope.end.linkTo(reference.end, (-3).dp)
                // Returns Unit because the invoke signature requires a non-null Any result.
                return Unit
            }
        }
    }

}
