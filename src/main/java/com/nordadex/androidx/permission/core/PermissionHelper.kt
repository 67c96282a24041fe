/*
 * Holds the shared plumbing for permission handling: a DataStore for the requested-before flags, a
 * storage-access check and a coroutine wrapper around a single-permission request.
 * requestPermission registers a launcher on the given registry and launches it. Once the callback
 * has written the new state, it resumes the caller with the same Permission.
 */
package com.nordadex.androidx.permission.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// Stores, per permission name, whether it has been requested before
internal val Context.permissionPreferences by preferencesDataStore("permission_preferences")

/**
 * True when any of three sets is fully granted: images and video on API 33+, user-selected visual
 * media on API 34+, or legacy read and write storage at any level. For example, on API 34 with
 * only a partial photo selection granted, the second branch alone makes it true.
 */
internal fun hasStoragePermissions(context: Context): Boolean {
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(context, Permission.READ_MEDIA_IMAGES.value) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
        context, Permission.READ_MEDIA_VIDEO.value
    ) == PackageManager.PERMISSION_GRANTED)
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ActivityCompat.checkSelfPermission(
        context, Permission.READ_MEDIA_SELECTED.value
    ) == PackageManager.PERMISSION_GRANTED)
            || (ActivityCompat.checkSelfPermission(
        context, Permission.WRITE_EXTERNAL_STORAGE.value
    ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
        context, Permission.READ_EXTERNAL_STORAGE.value
    ) == PackageManager.PERMISSION_GRANTED)
}

internal suspend fun requestPermission(
    activityResultRegistry: ActivityResultRegistry,
    rationaleCheck: (Permission) -> Boolean,
    permission: Permission
): Permission = suspendCancellableCoroutine<Permission> { continuation ->
    lateinit var launcher: ActivityResultLauncher<String>
    launcher = activityResultRegistry.register(
        "com.nordadex.androidx.permission.requestPermission",
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        permission.state = if (granted) {
            PermissionState.GRANTED
        } else {
            // After a refusal, a false rationale is read as the user having blocked further
            // prompts.
            if (rationaleCheck(permission)) {
                PermissionState.DENIED
            } else {
                PermissionState.PROHIBITED
            }
        }
        // A launcher registered directly on the registry is not tied to a lifecycle, so it is
        // released here and on cancellation. The isActive check keeps a cancelled continuation
        // from being resumed.
        launcher.unregister()
        if (continuation.isActive) {
            continuation.resume(permission)
        }
    }
    continuation.invokeOnCancellation { launcher.unregister() }
    launcher.launch(permission.value)
}
