package com.lormeren.video.utils

import android.content.Context
import appcontext.AppContextHolder

/**
 * Resolves this string as a resource name through ResourceIdentifierUtils. The application context
 * is the default.
 */
fun String.toStringId(context: Context = AppContextHolder.appContext()): Int =
    ResourceIdentifierUtils.getStringId(context, this)
