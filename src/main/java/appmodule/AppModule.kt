package appmodule

import android.content.Context

/**
 * A unit of app-wide setup registered in a ModuleRegistry and started by
 * AppContextHolder.initModule, after the modules it depends on.
 *
 * A module names its dependencies either through dependencies() or the dependencies property;
 * both are read. Of the start hooks, attachContext runs first, then install, initialize and
 * onInitialize; a module overrides the one it needs.
 */
interface AppModule {
    fun dependencies(): List<Class<out AppModule>> = emptyList()

    val dependencies: List<Class<out AppModule>>
        get() = emptyList()

    fun attachContext(context: Context) {}

    fun install(context: Context) {}

    fun initialize(context: Context) {}

    fun onInitialize(context: Context) {}
}
