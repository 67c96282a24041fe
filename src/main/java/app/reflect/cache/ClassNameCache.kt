/*
 * Caches each KClass's JVM class name in a concurrent map, computing it on the first lookup for
 * that class.
 */
package app.reflect.cache

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

object ClassNameCache {
    private val cache: MutableMap<KClass<*>, String> = ConcurrentHashMap<KClass<*>, String>()

    @JvmStatic
    fun getClassName(kClass: KClass<*>): String = cache.getOrPut(kClass, {
        kClass.java.name
    })
}
