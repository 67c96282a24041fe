package util

import android.content.Context
import android.content.pm.PackageManager

/**
 * Runtime permission checks shared by the analytics, gid and billing code.
 */
object PermissionUtils {

    /**
     * True when [permission] is granted to this app. A null context or permission, or any failure
     * while asking the system, counts as not granted.
     */
    @JvmStatic
    fun hasPermission(context: Context?, permission: String?): Boolean {
        if (context == null || permission.isNullOrEmpty()) return false
        return try {
            context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        } catch (e: Throwable) {
            false
        }
    }
}
