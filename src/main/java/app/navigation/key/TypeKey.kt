/*
 * Qualifier keyed by a class's JVM name from ClassNameCache. Two keys are equal only when both are
 * exactly TypeKey with the same name, and hashCode follows that name.
 */
package app.navigation.key

import app.reflect.cache.ClassNameCache
import kotlin.reflect.KClass

class TypeKey(val type: KClass<*>) : KoinQualifier {
    override val value: String = ClassNameCache.getClassName(type)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as TypeKey
        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "q:'$value'"
}
