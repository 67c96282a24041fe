package locals

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** The screen or dialog host (fragment or activity) that composes the content below it. */
val primaryLocal: ProvidableCompositionLocal<Any> = staticCompositionLocalOf { error("No host provided") }
