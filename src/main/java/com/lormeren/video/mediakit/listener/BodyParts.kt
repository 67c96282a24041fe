package com.lormeren.video.mediakit.listener

/**
 * Each id is a distinct power of two, so ids can be OR-ed into one mask without clashing.
 */
enum class BodyParts(val id: Int) {
    HEAD(1),
    SLIM_BODY(64),//瘦身
    LEGS(128),//瘦腿
    WAIST(8),//瘦腰
    SHOULDER(32),//瘦肩
    HIP(16),//丰胯瘦胯
}
