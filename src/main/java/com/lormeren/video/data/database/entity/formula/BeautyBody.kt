/*
 * Holds immutable body-reshape values, one float per body part, plus an index and a nullable type.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep

@Keep
data class BeautyBody(
    val index: Int,
    val longLeg: Float,
    val smallHead: Float,
    val tensileShoulder: Float,
    val thinBody: Float,
    val thinHip: Float,
    val thinLeg: Float,
    val thinWaist: Float,
    val type: String?,
)
