/*
 * Holds one popup's settings as an immutable record that kotlinx.serialization can encode and
 * decode.
 */
package com.lormeren.video.data.database.entity

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails unless every key is present; the snake_case
 * property names are the serialized keys.
 */
@Serializable
data class PopupConfig(
    val cancel_button: ButtonResult,
    val close_angle_mark: Int,
    val confirm_button: ButtonResult,
    val deeplink: String,
    val media: Media,
    val popup_button_title: String,
    val popup_message: String,
    val popup_title: String,
    val text: String,
    val text_two: String,
    val title: String,
    val url: String
)
