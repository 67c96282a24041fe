package compose.locals

import androidx.compose.runtime.staticCompositionLocalOf

val LocalValue = staticCompositionLocalOf(LocalFactory(0))

@JvmField
val LocalDefaultValue = staticCompositionLocalOf(LocalDefaultFactory())

/**
 * Always throws IllegalStateException naming the missing local; it never returns normally.
 */
fun noLocalProvidedFor(name: String) {
    error("CompositionLocal $name not present")
}
