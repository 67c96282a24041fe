/*
 * Lists the repair features, each with a string title, one icon entry per selectable level and the
 * name written to analytics. The size of levelIcons sets how many levels a feature offers, from
 * one for Color, AiColor, Frame and AntiShake up to three for Enhance, Resolution and Noise.
 * filterUnsupportedIcons can drop entries per device, and buildAnalyticsValue reads analyticsName
 * and maps level numbers to labels.
 */
package com.lormeren.video.business.enhance.video

import androidx.annotation.StringRes

enum class AiRepairFunction(
    @StringRes val titleId: Int,
    val levelIcons: Array<AiRepairLevelIcon>,
    val analyticsName: String,
) {
    Enhance(
        2131886731,
        arrayOf(
            AiRepairLevelIcon(2131887527, 2131886453),
            AiRepairLevelIcon(2131887530, 2131887035),
            AiRepairLevelIcon(2131887528, 2131886708),
        ),
        "Image Quality",
    ),
    Resolution(
        2131886910,
        arrayOf(
            AiRepairLevelIcon(2131887524, null),
            AiRepairLevelIcon(2131887525, null),
            AiRepairLevelIcon(2131887526, null),
        ),
        "Super Resolution",
    ),
    Noise(
        2131886654,
        arrayOf(
            AiRepairLevelIcon(2131887523, null),
            AiRepairLevelIcon(2131887523, null),
            AiRepairLevelIcon(2131887523, null),
        ),
        "Noise Reduction",
    ),
    Color(
        2131886347,
        arrayOf(
            AiRepairLevelIcon(2131887264, null),
        ),
        "AI Color",
    ),
    /**
     * Shares its analytics name with Color, so logged values don't tell the two apart.
     */
    AiColor(
        2131886253,
        arrayOf(
            AiRepairLevelIcon(2131887264, null),
        ),
        "AI Color",
    ),
    Night(
        2131886630,
        arrayOf(
            AiRepairLevelIcon(2131887522, null),
            AiRepairLevelIcon(2131887522, null),
        ),
        "Night View",
    ),
    Frame(
        2131886484,
        arrayOf(
            AiRepairLevelIcon(2131887521, null),
        ),
        "Frame Interpolation",
    ),
    AntiShake(
        2131886283,
        arrayOf(
            AiRepairLevelIcon(2131887349, null),
        ),
        "Anti-shake",
    )
}
