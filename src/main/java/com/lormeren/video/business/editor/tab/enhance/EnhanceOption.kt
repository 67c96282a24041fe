/*
 * Enumerates the three enhancement choices, pairing each with a title string, an icon-font glyph
 * string and the EnhanceType it selects.
 */
package com.lormeren.video.business.editor.tab.enhance

import androidx.annotation.StringRes
import com.lormeren.video.R as UiR
import com.lormeren.video.business.enhance.guide.EnhanceType

enum class EnhanceOption(@StringRes val titleRes: Int, @StringRes val iconFont: Int, val enhanceType: EnhanceType) {
    HD(UiR.string.adv_func_enhance_hd_name, UiR.string.icon_sr, EnhanceType.HD),
    UltraHD(UiR.string.adv_func_enhance_8k_name, UiR.string.icon_8k, EnhanceType.UltraHD),
    Portrait(UiR.string.ai_basic_portrait, UiR.string.icon_portrait, EnhanceType.Portrait);

    companion object {
    }
}
