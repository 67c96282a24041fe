package com.nordadex.androidx.arch.core.data

/** The builder the app passes to DataModule; it has nothing to set up. */
typealias DataModuleBuilder = DataUtils
