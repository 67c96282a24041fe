/*
 * Wraps a target and an integer kind into a no-argument function: 0 reads the abandon_suffixes
 * argument array, 1 runs a callback, and any other kind builds an image-save log.
 */
package com.lormeren.video.business.album

import android.graphics.Bitmap
import com.lormeren.video.utils.MediaSaver

class ActionWrapper(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Each branch casts target unchecked, so a target of the wrong type for its kind throws
        // ClassCastException.
        0 -> {
            (target as AlbumScreen).requireArguments().getStringArray("abandon_suffixes")
        }
        1 -> {
            (target as (() -> Unit)).invoke()
            Unit
        }
        else -> {
            MediaSaver.buildSaveImageLog(target as Bitmap)
        }
    }
}
