/*
 * Holds a status code, text and an optional deeplink that defaults to null.
 */
package com.lormeren.video.data.database.entity

import kotlinx.serialization.Serializable

@Serializable
data class ButtonResult(
    val status: Int,
    val text: String,
    val deeplink: String? = null
)
