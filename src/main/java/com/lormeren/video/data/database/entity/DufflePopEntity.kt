/*
 * Holds one popup record read through kotlinx.serialization, with nested popup config and trigger
 * objects plus two mutable fields that sit alongside the decoded values.
 */
package com.lormeren.video.data.database.entity

import kotlinx.serialization.Serializable

/**
 * Property names serve as the serialized keys unchanged, so the snake_case names must match the
 * input; only lastAppear and popCount have defaults and may be absent, every other field is
 * required.
 */
@Serializable
data class DufflePopEntity(
    val abcode: Int,
    val created_at: Int,
    val device_level: Int,
    val ended_at: Int,
    val feature_name: String,
    val feedback_guidance: Int,
    val free_feature_type: Int,
    val free_num: Int,
    val free_num_cycle: Int,
    val number: Int,
    val popup_config: PopupConfig,
    val popup_type: Int,
    val rid: String,
    val trigger: Trigger,
    val trigger_type: Int,
    val updated_at: Int,
    val sub_status: Int,
    val user_status: Int,
    val weight: Int,
    var lastAppear: Boolean = false,
    var popCount: Int = 0
)
