/*
 * Serializable media entry holding a name, an action string and an integer type.
 */
package com.lormeren.video.data.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class TutorialMedia(
    val name: String,
    val action: String,
    val type: Int
)
