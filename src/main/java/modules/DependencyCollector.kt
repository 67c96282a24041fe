package modules

import androidx.startup.Initializer

/** The initializers that must run before an AppInitializer, in the order they are added. */
class DependencyCollector {
    val modules: MutableSet<Class<out Initializer<*>>> = LinkedHashSet()

    fun add(initializer: Class<out Initializer<*>>) {
        modules.add(initializer)
    }
}
