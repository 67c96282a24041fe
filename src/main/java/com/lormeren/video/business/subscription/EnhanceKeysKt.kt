/*
 * Maps an enhance type to the model's version key and numeric model code; only AI_REPAIR depends
 * on isPro. Types not listed here get the same values as UltraHD.
 */
@file:JvmName("EnhanceKeysKt")

package com.lormeren.video.business.subscription

import com.lormeren.video.business.enhance.guide.EnhanceType

/**
 * Version key of the enhance model used for this type.
 */
internal fun EnhanceType.enhanceVersionKey(isPro: Boolean): String = when {
    // This must come before the plain AI_REPAIR branch, which would otherwise match pro requests
    // too.
    this == EnhanceType.AI_REPAIR && isPro -> "airepair_pro_v2"
    this == EnhanceType.AI_REPAIR || this == EnhanceType.AIColor -> "airepair_v2"
    this == EnhanceType.HD -> "basic_enhance_v2"
    this == EnhanceType.UltraHD -> "enhance_v2"
    this == EnhanceType.AI4K -> "ai4K_enhance_v2"
    this == EnhanceType.Portrait -> "protrait_enhance_v2"
    else -> "enhance_v2"
}

/**
 * A null type uses the default. AIColor has its own version key above, but here it falls into the
 * default code 100001.
 */
internal fun enhanceModelCode(type: EnhanceType?, isPro: Boolean): String = when (type) {
    EnhanceType.HD -> "100000"
    EnhanceType.UltraHD -> "100001"
    EnhanceType.Portrait -> "100002"
    EnhanceType.AI4K -> "100003"
    EnhanceType.AI_REPAIR -> if (isPro) "101002" else "101001"
    else -> "100001"
}
