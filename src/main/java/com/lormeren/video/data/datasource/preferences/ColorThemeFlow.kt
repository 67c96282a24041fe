/*
 * Converts each raw value from an upstream preference flow into a ColorTheme by matching it
 * against each constant's rawValue, emitting once per upstream value.
 */
package com.lormeren.video.data.datasource.preferences

import com.lormeren.video.style.ColorTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ColorThemeFlow(private val upstream: Flow<Any?>) : Flow<ColorTheme> {
    override suspend fun collect(collector: FlowCollector<ColorTheme>) {
        // A null or non-String value fails the cast and an unmatched string throws, so either ends
        // collection with an error.
        upstream.collect { preference ->
            val value = preference as String
            collector.emit(
                when (value) {
                    ColorTheme.FOLLOW_SYSTEM.rawValue -> ColorTheme.FOLLOW_SYSTEM
                    ColorTheme.DARK_COLOR_THEME.rawValue -> ColorTheme.DARK_COLOR_THEME
                    ColorTheme.LIGHT_COLOR_THEME.rawValue -> ColorTheme.LIGHT_COLOR_THEME
                    else -> throw IllegalArgumentException("Illegal raw value: $value")
                }
            )
        }
    }
}
