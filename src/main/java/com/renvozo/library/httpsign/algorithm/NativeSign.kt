/*
 * Loads the httpelf native library once, through NativeLibLoader when an app context exists, and
 * exposes one native entry point, send.
 */
package com.renvozo.library.httpsign.algorithm

import nativelib.NativeLibLoader
import appcontext.AppContextHolder

object NativeSign {
    init {
        val context = AppContextHolder.context
        if (context == null) {
            System.loadLibrary("httpelf")
        } else {
            NativeLibLoader.load(context, "httpelf")
        }
    }

    external fun send(nativeInstance: Long, op: Int, obj: Any?): Any?

}
