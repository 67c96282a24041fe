/*
 * App Startup initializer with no dependencies that stores the context it is given in AppContext
 * for later lookups.
 */
package com.nordadex.konnect.core

import android.content.Context

import androidx.startup.Initializer

import appcontext.AppContext

class PlatformInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        AppContext.context = context
    }

    override fun dependencies() = emptyList<Class<out Initializer<*>>>()
}
