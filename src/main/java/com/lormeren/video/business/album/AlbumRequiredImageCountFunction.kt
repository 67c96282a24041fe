/*
 * Runs one of four actions chosen by selector. It can read how many images the album requires,
 * hide the studio's select-format sheet, fetch the home screen's vibrator, or build a make-dirs
 * error message from a throwable.
 */
package com.lormeren.video.business.album

import com.lormeren.video.business.editor.VideoStudioScreen
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.utils.makeDirsErrorMessage
import com.nordadex.androidx.core.extension.getStringOrNull

class AlbumRequiredImageCountFunction(@JvmField val target: Any, @JvmField val selector: Int) : kotlin.Function0<kotlin.Any?> {
    override fun invoke(): kotlin.Any? = when (selector) {
        // For example, "3" gives 3, while "0" and "-2" are raised to 1, and "abc" or a missing key
        // also gives 1.
        0 -> with(target as AlbumScreen) {
            // Missing or unparsable values fall back to one image; parsed values are at least one.
            requireArguments().getStringOrNull("whacky_required_image_count")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        }
        1 -> with(target as VideoStudioScreen) {
            studioState.setShowSelectFormatSheet(false)
            Unit
        }
        2 -> with(target as HomeScreen) { HomeScreen.getVibrator(this) }
        else -> with(target as Throwable) { makeDirsErrorMessage(this) }
    }
}
