package com.nordadex.androidx.arch.core.data

import appcontext.AppContextHolder

/**
 * Valid only after AppInitializer.create has set modules. It throws if no DataModule was
 * registered.
 */
val AppContextHolder.dataModule: DataModule
    get() = modules[DataModule::class.java] as DataModule

/** Finds the registered DataModule for callers outside a holder extension. */
object DataModuleLocator {
    @JvmStatic
    fun get(): DataModule = AppContextHolder.dataModule

    @JvmStatic
    fun getDataModule(): DataModule = AppContextHolder.dataModule
}
