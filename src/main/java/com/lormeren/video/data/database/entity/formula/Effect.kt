/*
 * Immutable record of five string fields and an integer type, serializable with
 * kotlinx.serialization.
 */
package com.lormeren.video.data.database.entity.formula

import kotlinx.serialization.Serializable

/**
 * Serialized keys are the property names exactly as written.
 */
@Serializable
data class Effect(
    val api_key: String,
    val api_secret: String,
    val effect_address: String,
    val online: String,
    val style_id: String,
    val type: Int
)
