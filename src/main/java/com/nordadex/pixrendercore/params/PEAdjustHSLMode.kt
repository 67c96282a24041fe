/*
 * Two-value HSL adjustment mode; ordinals follow declaration order, 0 then 1.
 */
package com.nordadex.pixrendercore.params

enum class PEAdjustHSLMode {
    PEAdjustHSLModePsMode,
    PEAdjustHSLModeCrMode,

}
