package com.nordadex.androidx.arch.core.data

import modules.AppContextHolder

/**
 * Valid only after AppInitializer.create has set modules. It throws if no DataModule was
 * registered.
 */
val AppContextHolder.dataModule: DataModule
    get() = modules[DataModule::class.java] as DataModule
