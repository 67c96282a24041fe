/*
 * Lists the five retouch effects, each pairing two string resource IDs: iconFont holds the icon
 * string and effectName holds the name string.
 */
package com.lormeren.video.business.autoretouch

import com.lormeren.video.R

enum class RetouchEffect(
    val iconFont: Int,
    val effectName: Int,
) {
    AUTO_BEAUTY(R.string.icon_adjust_auto, R.string.main_editor_auto_enhance),
    SLIM(R.string.icon_adjust_face_slimmer, R.string.main_editor_face_slimmer),
    SMOOTH(R.string.icon_adjust_smooth, R.string.main_editor_smooth),
    ACNE(R.string.icon_adjust_fix_pimples, R.string.main_editor_fix_pimples),
    DARK_CIRCLES(R.string.icon_adjust_remove_dark_circles, R.string.main_editor_remove_dark_circles)
}
