/*
 * Transition record that @Keep preserves through code shrinking, holding nullable ids, an index, a
 * preset flag and a type.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep

@Keep
data class Transition(
    val transitionId: String?,
    val assetId: String?,
    val index: Int,
    val isPreset: Boolean,
    val type: Int
)
