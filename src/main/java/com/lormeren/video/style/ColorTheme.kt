/*
 * Theme choices, each carrying a rawValue string; DEFAULT selects light mode.
 */
package com.lormeren.video.style

enum class ColorTheme(val rawValue: String) {
    /**
     * 跟随系统
     */
    FOLLOW_SYSTEM("follow_system"),

    /**
     * 暗黑模式
     */
    DARK_COLOR_THEME("dark_mode"),

    /**
     * 明亮模式
     */
    LIGHT_COLOR_THEME("light_mode"),
    ;

    companion object{
        @JvmField
        val DEFAULT = LIGHT_COLOR_THEME
    }
}
