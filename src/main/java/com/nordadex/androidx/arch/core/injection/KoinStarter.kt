package com.nordadex.androidx.arch.core.injection

import android.content.Context
import appmodule.AppModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.module.Module

/**
 * Starts the global Koin with the given modules and the application context, or loads them into
 * the Koin that is already running.
 */
abstract class KoinStarter(private val koinModules: List<Module>) : AppModule {
    override fun install(context: Context) {
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(context.applicationContext ?: context)
                modules(koinModules)
            }
        } else {
            loadKoinModules(koinModules)
        }
    }
}
