package com.lormeren.video.utils

import android.os.Build
import android.view.View

object VersionCompat {
    /**
     * Computed once, when the object is first accessed.
     */
    val isSupportMaskFilter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    val isSupportDashPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    val isSupportSandBoxStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    // Falls back to software rendering when dash paths are not supported
    fun compatDashPath(view: View) {
        // On P and later the view's layer type is left unchanged.
        if (!isSupportDashPath) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }
}
