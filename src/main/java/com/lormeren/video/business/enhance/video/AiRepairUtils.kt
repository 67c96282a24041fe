/*
 * Helpers for the repair screen: one turns a list of adjustments into a single analytics string,
 * the other removes level icons a device can't use.
 */
package com.lormeren.video.business.enhance.video

import android.os.Build

/**
 * Joins name:label pairs with semicolons and skips level 0 entries. Example: [Enhance 2, Noise 0,
 * Resolution 3] gives "Image Quality:ultra_hd;Super Resolution:4k", with the Noise entry adding
 * neither text nor separator.
 */
fun buildAnalyticsValue(list: ArrayList<EffectAdjustment>): String {
    return buildString {
        repeat(list.size) { i ->
            val level = list[i].level
            val bean = list[i].aiRepairFunction
            if (level == 0) {
                return@repeat
            }
            append("${bean.analyticsName}:")
            when (bean) {
                AiRepairFunction.Enhance -> {
                    // A level with no case here, such as 4, leaves just the name and colon.
                    when (level) {
                        1 -> {
                            append("hd")
                        }

                        2 -> {
                            append("ultra_hd")
                        }

                        3 -> {
                            append("portrait")
                        }
                    }
                }

                AiRepairFunction.Resolution -> {
                    when (level) {
                        1 -> {
                            append("1080p")
                        }

                        2 -> {
                            append("2k")
                        }

                        3 -> {
                            append("4k")
                        }
                    }
                }

                AiRepairFunction.Noise -> {
                    when (level) {
                        1 -> {
                            append("low")
                        }

                        2 -> {
                            append("medium")
                        }

                        3 -> {
                            append("high")
                        }
                    }
                }

                AiRepairFunction.Night -> {
                    when (level) {
                        1 -> {
                            append("medium")
                        }

                        2 -> {
                            append("high")
                        }
                    }
                }

                else -> {
                    // Features without a label table log the raw number, so Frame at level 1
                    // becomes "Frame Interpolation:1".
                    append(level)
                }
            }
            // The separator depends only on the index, not on whether later entries get written.
            if (i != list.size - 1) {
                append(";")
            }
        }
    }
}

/**
 * Keeps the input order and returns a new array; on every other device model all icons are kept.
 */
fun filterUnsupportedIcons(icons: Array<AiRepairLevelIcon>): Array<AiRepairLevelIcon> {
    val list = ArrayList<AiRepairLevelIcon>()
    icons.forEach {
        // The third resolution level is hidden on SM-A136U1
        if (Build.MODEL != "SM-A136U1" || it.icon != 2131887526) {
            list.add(it)
        }
    }
    return list.toTypedArray<AiRepairLevelIcon>()
}
