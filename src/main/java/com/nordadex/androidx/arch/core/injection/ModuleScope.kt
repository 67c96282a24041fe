package com.nordadex.androidx.arch.core.injection

import org.koin.core.module.Module

/** The Koin module a group of definitions is written into. */
class ModuleScope(@JvmField val module: Module)
