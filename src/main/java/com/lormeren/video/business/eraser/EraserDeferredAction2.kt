/*
 * Defers one of two calls, selected by kind. Kind 0 passes a bitmap and an integer counter to
 * EraserVideoStateHolder.describeAlphaOnlyMask, and any other kind passes a ProjectItem to the
 * supplied callback.
 */
package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import com.lormeren.video.business.home.ProjectItem
import kotlin.jvm.internal.Ref

class EraserDeferredAction2(
    val kind: Int,
    val first: Any,
    val second: Any,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val maskBitmap = (first as Bitmap)
                val counter = (second as Ref.IntRef)
                // The casts throw ClassCastException if first or second does not match the chosen
                // kind.
                EraserVideoStateHolder.describeAlphaOnlyMask(maskBitmap, counter)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val callback = (first as (ProjectItem) -> Unit)
                val item = (second as ProjectItem)
                // The callback returns Unit, so invoke yields Unit in this branch.
                callback.invoke(item)
            }
        }
    }
}
