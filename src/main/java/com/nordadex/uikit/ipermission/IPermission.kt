package com.nordadex.uikit.ipermission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.nordadex.uikit.UIKitContext

object IPermission {
    /** Whether the app holds permission; a null permission is not granted. */
    fun isGanted(permission: String?): Boolean {
        permission ?: return false
        return ContextCompat.checkSelfPermission(UIKitContext.context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
