/*
 * Turns region settings into one value whose optional country code is null for FOLLOW_SIM.
 */
package com.lormeren.video.utils

enum class DevilRegion(val countryCode: String?) {
    FOLLOW_SIM(null),
    INDIA("IN"), RUSSIA("RU"), JAPAN("JP");

    companion object {
        fun fromLegacy(useDevil: Boolean, india: Boolean, russia: Boolean, japan: Boolean): DevilRegion {
            if (!useDevil) return FOLLOW_SIM  // 没打开魔法开关则永远为非魔法

            // When several flags are set, the first true one in the order India, Russia, Japan
            // wins.
            if (india) return INDIA
            if (russia) return RUSSIA
            if (japan) return JAPAN
            return FOLLOW_SIM
        }
    }
}
