/*
 * Looks up the registered HttpModule, and the cast throws if none is in the map.
 */
package app.setup

import modules.ModuleRegistry

val getHttpModule: HttpModule
    get(): HttpModule {
        val map = ModuleRegistry.getModules()
        val module = map[HttpModule::class.java]
        return module as HttpModule
    }
