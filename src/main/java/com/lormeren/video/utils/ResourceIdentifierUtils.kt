package com.lormeren.video.utils

import android.content.Context
import appcontext.AppContextHolder

/**
 * Resolves this string as a resource name through ResourceIdentifierUtils. The application context
 * is the default.
 */
/** Looks up resources by name in the app package; 0 when there is none. */
object ResourceIdentifierUtils {
    fun getStringId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "string", context.packageName)
}

fun String.toStringId(context: Context = AppContextHolder.appContext()): Int =
    ResourceIdentifierUtils.getStringId(context, this)
