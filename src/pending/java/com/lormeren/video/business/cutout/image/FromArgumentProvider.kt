/*
 * Supplies a source value chosen by kind. Kind 0 reads the cutout screen's dayu_from string
 * argument, or null when it is absent. Any other kind resolves the value from a string through the
 * eraser state holder's companion.
 */
package com.lormeren.video.business.cutout.image

import com.lormeren.video.business.eraser.EraserVideoStateHolder
import com.nordadex.androidx.core.extension.getStringOrNull

class FromArgumentProvider(
    val owner: Any,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                val cutoutImageScreen = owner as CutoutImageScreen
                cutoutImageScreen.requireArguments().getStringOrNull("dayu_from")
            }

            else -> {
                val string = owner as String
                EraserVideoStateHolder.resolveFromString(string)
            }
        }

}
