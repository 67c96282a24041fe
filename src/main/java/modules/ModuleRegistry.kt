package modules

import appcontext.AppContextHolder
import appmodule.AppModule

/**
 * Collects the app's modules by class, in registration order; AppInitializer hands the map to
 * AppContextHolder, which starts them in that order.
 */
class ModuleRegistry {
    @JvmField
    val modules: MutableMap<Class<out AppModule>, AppModule> = LinkedHashMap()

    fun <T : AppModule> register(clazz: Class<T>, module: T) {
        modules[clazz] = module
    }

    companion object {
        /** The modules of the running app, as installed by AppInitializer. */
        @JvmStatic
        fun getModules(): Map<Class<out AppModule>, AppModule> = AppContextHolder.modules
    }
}
