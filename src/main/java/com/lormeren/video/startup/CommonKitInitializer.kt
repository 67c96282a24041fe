/*
 * App Startup initializer that initializes UIKitContext with the Application and then
 * DeviceLevelUtils, after BvInitializer has run.
 */
package com.lormeren.video.startup

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.lormeren.video.BvInitializer
import com.lormeren.video.utils.DeviceLevelUtils
import com.nordadex.uikit.UIKitContext

class CommonKitInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // The cast throws ClassCastException unless the context is the Application.
        UIKitContext.init(context as Application)
        DeviceLevelUtils.init()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // Listing BvInitializer makes App Startup create it before this one.
        return listOf(BvInitializer::class.java)
    }
}
