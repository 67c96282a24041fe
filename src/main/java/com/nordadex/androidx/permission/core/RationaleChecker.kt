/*
 * Adapts an activity into the (Permission) -> Boolean rationale check used by the request paths.
 * It answers whether the system would show a rationale for that permission.
 */
package com.nordadex.androidx.permission.core

import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat

internal class RationaleChecker(
    private val activity: ComponentActivity
) : Function1<Permission, Boolean> {
    override fun invoke(permission: Permission): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.value)
}
