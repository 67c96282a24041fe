/*
 * Enumerates seven named face color constants in a fixed order.
 */
package com.nordadex.effectresource

enum class FaceColor {
    kBronze,
    kCinnamon,
    kNatural,
    kOrgin,
    kPorcelain_white,
    kWheat,
    kYellow_white
}
