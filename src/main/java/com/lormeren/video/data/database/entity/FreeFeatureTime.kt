/*
 * Serializable value pairing a list of integers with an integer status, carrying no logic.
 */
package com.lormeren.video.data.database.entity

import kotlinx.serialization.Serializable

@Serializable
data class FreeFeatureTime(
    val info: List<Int>,
    val status: Int,
)
