/*
 * Kinds of multitask, each carrying a string resource id for its title.
 */
package com.lormeren.video.project.multitasking

import androidx.annotation.StringRes
import com.lormeren.video.R

enum class MultiTaskType(
    @param:StringRes val title: Int
) {
    ENHANCE(R.string.cut_enhance),
    ERASER(R.string.cut_eraser)
}
