/*
 * Looks up the AdjustSdkModule registered in the holder's module map.
 */
package com.lormeren.video.module.adjust

import appcontext.AppContextHolder

val AppContextHolder.adjustSdkModule: AdjustSdkModule
    get() = getModules()[AdjustSdkModule::class.java] as AdjustSdkModule
