/*
 * Holds immutable beauty settings, which @Keep preserves from shrinking.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep

@Keep
data class Beauty(
    val degree: Float,
    val autoSmoothDegree: Float,
    val addSequence: List<String>?,
)
