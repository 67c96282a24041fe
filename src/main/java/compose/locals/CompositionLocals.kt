@file:JvmName("CompositionLocals")

package compose.locals

import androidx.compose.runtime.staticCompositionLocalOf

val LocalValue = staticCompositionLocalOf(LocalFactory(0))

@JvmField
val LocalDefaultValue = staticCompositionLocalOf(LocalDefaultFactory())

/**
 * Always throws IllegalStateException naming the missing local; it never returns normally.
 */
fun noLocalProvidedFor(name: String): Nothing {
    error("CompositionLocal $name not present")
}

fun noLocalProvided(name: String): Nothing = noLocalProvidedFor(name)

fun throwNotPresent(name: String): Nothing = noLocalProvidedFor(name)

/** The default of LocalValue: it must be provided, so reading it unprovided throws. */
class LocalFactory(private val kind: Int) : () -> Any {
    override fun invoke(): Any = noLocalProvidedFor(if (kind == 0) "LocalValue" else "LocalValue$kind")
}

/** The default of LocalDefaultValue: it must be provided, so reading it unprovided throws. */
class LocalDefaultFactory : () -> Any {
    override fun invoke(): Any = noLocalProvidedFor("LocalDefaultValue")
}
