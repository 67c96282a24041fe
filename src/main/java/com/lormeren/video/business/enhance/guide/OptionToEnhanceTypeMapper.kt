package com.lormeren.video.business.enhance.guide

/**
 * 选中 [GuideOption] 时，把它对应的 [EnhanceType] 交给 [onSelect]
 */
class OptionToEnhanceTypeMapper(
    val onSelect: (EnhanceType) -> Unit
): (GuideOption) -> Unit {
    /**
     * A class rather than a lambda, so the layout can remember one instance.
     */
    override fun invoke(option: GuideOption) {
        onSelect(option.enhanceType)
    }
}
