/*
 * Serializable tab record with ids, title, description, start and end color strings, an index, an
 * iconfont flag and its media list.
 */
package com.lormeren.video.data.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class TutorialTabModel(
    val featureId: String,
    val iconId: String,
    val title: String,
    val describe: String,
    val startColor: String,
    val endColor: String,
    val index: Int,
    val isIconfont: Boolean,
    val medias: List<TutorialMedia>
)
