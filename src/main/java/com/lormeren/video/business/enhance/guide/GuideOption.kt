/*
 * Defines the four guide choices, each pairing a title string resource and an icon-font string
 * resource with the EnhanceType it selects.
 */
package com.lormeren.video.business.enhance.guide

import com.lormeren.video.R

/**
 * OptionToEnhanceTypeMapper forwards enhanceType when an entry is picked; titleRes and iconFont
 * hold R.string ids.
 */
enum class GuideOption(val titleRes: Int, val iconFont: Int, val enhanceType: EnhanceType) {
    HD(
        R.string.textHD,
        R.string.icon_hd,
        enhanceType = EnhanceType.HD
    ),
    UltraHD(
        R.string.textUltraHD,
        R.string.icon_ultra_hd,
        enhanceType = EnhanceType.UltraHD
    ),
    AI4K(
        R.string.text4kHD,
        R.string.icon_ai4k,
        enhanceType = EnhanceType.AI4K
    ),
    Portrait(
        R.string.textPortrait,
        R.string.icon_portrait,
        enhanceType = EnhanceType.Portrait
    );

    companion object
}
