package com.nordadex.androidx.arch.core.injection

import org.koin.core.module.Module

/** The app module that starts Koin with the injections an InjectionBuilder collected. */
class InjectionModule(val module: Module) : KoinStarter(listOf(module))
