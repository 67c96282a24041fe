/*
 * Checks Android runtime permissions from a Fragment and runs suspending callbacks depending on
 * the outcome. checkSelf sorts each Permission into GRANTED, DENIED or PROHIBITED and also writes
 * that result into the permission's state. runWithPermissions checks every permission first. If
 * any is not granted and auto-request is on, it registers a multiple-permission request with the
 * activity's result registry and suspends until the callback's continuation is resumed with a
 * list. It then unregisters the request and picks a callback from that list.
 */
package com.nordadex.androidx.permission.fragment

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.nordadex.androidx.permission.core.Permission
import com.nordadex.androidx.permission.core.PermissionResultCallback
import com.nordadex.androidx.permission.core.PermissionState
import com.nordadex.androidx.permission.core.RationaleChecker
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun Permission.checkSelf(fragment: Fragment): PermissionState? {
    val context = fragment.requireContext()
    val isGranted = ContextCompat.checkSelfPermission(context, value) == PackageManager.PERMISSION_GRANTED
    val shouldShowRationale = fragment.shouldShowRequestPermissionRationale(value)

    // Order matters: GRANTED wins, then a rationale means DENIED, then hasRequested decides
    // PROHIBITED, otherwise DENIED.
    state = when {
        isGranted -> PermissionState.GRANTED
        shouldShowRationale -> PermissionState.DENIED
        hasRequested(context) -> PermissionState.PROHIBITED
        else -> PermissionState.DENIED
    }

    return state
}

suspend fun runWithPermissions(
    fragment: Fragment,
    permissions: Array<Permission>,
    autoRequest: Boolean,
    onDeniedOrProhibit: suspend () -> Unit,
    onGranted: suspend () -> Unit,
) {
    // check permission
    val deniedPermissions = mutableListOf<Permission>()
    permissions.forEach {
        if (it.checkSelf(fragment) != PermissionState.GRANTED) {
            deniedPermissions.add(it)
        }
    }

    // With an empty permissions array nothing is denied, so onGranted runs immediately.
    if (deniedPermissions.isEmpty()) {
        onGranted()
    } else if (!autoRequest) {
        onDeniedOrProhibit()
    } else {
        // request all permissions and wait for the result
        val registry = fragment
            .requireActivity()
            .activityResultRegistry
        var launcher: ActivityResultLauncher<Array<String>>? = null
        val result = suspendCancellableCoroutine<List<Permission>> { continuation ->
            val multipleRegistry = registry.register(
                "com.nordadex.androidx.permission.requestMultiplePermissions",
                ActivityResultContracts.RequestMultiplePermissions(),
                PermissionResultCallback(continuation, RationaleChecker(fragment.requireActivity()))
            )
            launcher = multipleRegistry
            // Cancelling the suspended caller unregisters the request so the registry entry is not
            // left behind.
            continuation.invokeOnCancellation { multipleRegistry.unregister() }

            // All requested permissions are launched, including ones already granted.
            multipleRegistry.launch(permissions.map { it.value }.toTypedArray())
        }
        // Unregisters after a normal resume; the cancellation path handles unregistering
        // otherwise.
        launcher?.unregister()

        // all() is true for an empty result list, which also leads to onGranted.
        if (result.all { permission -> permission.state == PermissionState.GRANTED }) {
            onGranted()
        } else {
            onDeniedOrProhibit()
        }
    }
}

suspend fun runWithPermissions(
    fragment: Fragment,
    permissions: Array<Permission>,
    onGranted: suspend () -> Unit,
) {
    // Always auto-requests, and a denial or prohibition is silently ignored.
    runWithPermissions(
        fragment,
        permissions,
        true,
        {},
        onGranted
    )
}
