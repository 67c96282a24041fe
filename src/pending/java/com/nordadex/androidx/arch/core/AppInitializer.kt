package com.nordadex.androidx.arch.core

import P0.b_2
import android.content.Context
import com.nordadex.konnect.logger.Logger
import modules.AppContextHolder
import modules.DependencyCollector
import modules.ElapsedTimeMessage
import modules.ModuleRegistry

abstract class AppInitializer : b_2<AppContextHolder> {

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

    final override fun create(context: Context): AppContextHolder {
        // Registration must run first: the module map read on the next line is what the holder and
        // every initModule call receive.
        moduleRegistry.registerModules(context)
        val modules = moduleRegistry.modules

        AppContextHolder.context = context
        AppContextHolder.modules = modules

        val start = System.currentTimeMillis()
        // Each top-level module starts with its own empty LinkedHashSet, while every call sees the
        // full module map.
        modules.forEach { (clazz, module) ->
            AppContextHolder.initModule(context, modules, clazz, module, LinkedHashSet())
        }
        val elapse = System.currentTimeMillis() - start
        val msg = ElapsedTimeMessage(elapse)
        // Startup taking 200 ms or more logs an error, 100 to 199 ms a warning, and anything
        // faster only at debug level.
        if (elapse >= 200) {
            Logger.error(tag = "AppInitializer", msg = msg)
        } else if (elapse >= 100) {
            Logger.warn(tag = "AppInitializer", msg = msg)
        } else {
            Logger.debug(tag = "AppInitializer", msg = msg)
        }

        return AppContextHolder
    }

    final override fun dependencies(): List<Class<out b_2<*>>> {

        dependencyCollector.declareDependencies()

        return dependencyCollector.modules.toList()
    }
}
