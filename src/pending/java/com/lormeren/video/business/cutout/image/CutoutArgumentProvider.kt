/*
 * Supplies a value chosen by kind. Kind 0 reads the cutout screen's feature_id string argument, or
 * null when it is absent. Any other kind resolves a value from an eraser state holder.
 */
package com.lormeren.video.business.cutout.image

import com.lormeren.video.business.eraser.EraserVideoStateHolder
import com.nordadex.androidx.core.extension.getStringOrNull

class CutoutArgumentProvider(
    val owner: Any,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                val cutoutImageScreen = owner as CutoutImageScreen
                // requireArguments throws if the screen was created without arguments.
                cutoutImageScreen.requireArguments().getStringOrNull("feature_id")
            }

            else -> {
                val eraserVideoStateHolder = owner as EraserVideoStateHolder
                EraserVideoStateHolder.resolveFromHolder(eraserVideoStateHolder)
            }
        }

}
