/*
 * Reads the album's effect id as a Long, binds a string to a multi-task label, or describes a
 * make-dirs error, depending on selector.
 */
package com.lormeren.video.business.album

import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder
import com.lormeren.video.utils.FileUtil
import com.nordadex.androidx.core.extension.getStringOrNull

class AlbumWhackyEffectIdFunction(@JvmField val target: Any, @JvmField val selector: Int) : () -> kotlin.Any? {
    override fun invoke(): Any? = when (selector) {
        // Missing or non-numeric ids give null rather than throwing; for example, "42" gives 42L
        // and "x" gives null.
        0 -> with(target as AlbumScreen) { requireArguments().getStringOrNull("whacky_effect_id")?.toLongOrNull() }
        1 -> with(target as kotlin.String) { VideoEnhanceStateHolder.bindToMultiTaskLabel(this) }
        else -> with(target as Throwable) { FileUtil.describeMakeDirsError(this) }
    }
}
