/*
 * Registers the app's modules through the androidx Startup Initializer contract, stores the
 * context and module map in the shared AppContextHolder, and initializes each module. It then logs
 * the total time at a severity based on the duration. Dependencies on other startup initializers
 * come from the subclass's collector extension.
 */
package com.nordadex.androidx.arch.core

import androidx.startup.Initializer
import android.content.Context
import com.nordadex.konnect.logger.Logger
import appcontext.AppContextHolder
import modules.DependencyCollector
import modules.ElapsedTimeMessage
import modules.ModuleRegistry

abstract class AppInitializer : Initializer<AppContextHolder> {

    /**
     * Gather the initializers that this initializer depends on.
     */
    open fun DependencyCollector.declareDependencies() = Unit

    /**
     * Register the module from the app side. Be careful for the module registration order.
     */
    abstract fun ModuleRegistry.registerModules(context: Context)

    private val moduleRegistry = ModuleRegistry()
    private val dependencyCollector = DependencyCollector()

    /**
     * Registration must run before the holder is filled, because the holder receives the map the
     * registry holds after registration. Each module is initialized with its own new, empty
     * LinkedHashSet.
     */
    final override fun create(context: Context): AppContextHolder {
        moduleRegistry.registerModules(context)
        val modules = moduleRegistry.modules

        AppContextHolder.context = context
        AppContextHolder.modules = modules

        val start = System.currentTimeMillis()
        modules.forEach { (clazz, module) ->
            AppContextHolder.initModule(context, modules, clazz, module, LinkedHashSet())
        }
        val elapse = System.currentTimeMillis() - start
        val msg = ElapsedTimeMessage(elapse)
        // For example, 250 ms logs an error, 150 ms a warning and 80 ms a debug message.
        if (elapse >= 200) {
            Logger.DEFAULT.error("AppInitializer", message = msg)
        } else if (elapse >= 100) {
            Logger.DEFAULT.warn("AppInitializer", message = msg)
        } else {
            Logger.DEFAULT.debug("AppInitializer", message = msg)
        }

        return AppContextHolder
    }

    /**
     * Each call reruns the extension on the same collector, and the result is a new list built
     * from its modules.
     */
    final override fun dependencies(): List<Class<out Initializer<*>>> {

        dependencyCollector.declareDependencies()

        return dependencyCollector.modules.toList()
    }
}
