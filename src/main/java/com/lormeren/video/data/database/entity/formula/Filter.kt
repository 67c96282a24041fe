/*
 * Immutable filter settings that expose filterId through a computed, converted id.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep
import com.lormeren.video.utils.replaceVC2BV

@Keep
data class Filter(
    val alpha: Float,
    val assetId: String?,
    val categoryId: String?,
    val defaultAlpha: Float,
    val filterId: String?,
    val index: Int,
    val isPreset: Boolean,
) {
    /**
     * Recomputed on each read; null whenever filterId is null.
     */
    val mId: String?
        get() = filterId?.replaceVC2BV()
}
