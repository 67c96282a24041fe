/*
 * Serializable skin-tone preset. Every field has a default, so decoding tolerates missing keys,
 * and an empty object yields nulls and zeros.
 */
package com.lormeren.video.business.editor.tab.facial

import kotlinx.serialization.Serializable

@Serializable
data class SkinToneBean(
    val name: String? = null,
    val lutName: String? = null,
    val colorName: String? = null,
    val hueValue: Int = 0,
    val whiteningValue: Float = 0f,
    val progress: Int = 0,
)
