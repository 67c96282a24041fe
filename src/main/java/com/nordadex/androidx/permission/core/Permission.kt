/*
 * Maps each supported Android manifest permission to an enum constant and keeps its last known
 * PermissionState. checkSelf works out the state from the current grant, the rationale flag and a
 * stored "requested before" flag. request runs the system dialog through requestPermission and
 * then records that flag. The flag lives in permissionPreferences under the constant's name, so it
 * survives restarts, while state is held only in memory.
 */
package com.nordadex.androidx.permission.core

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.nordadex.androidx.data.preferences.requireValue
import com.nordadex.androidx.data.preferences.saveBooleanByName

enum class Permission(val value: String) {

    CAMERA(android.Manifest.permission.CAMERA),

    WRITE_EXTERNAL_STORAGE(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),

    READ_EXTERNAL_STORAGE(android.Manifest.permission.READ_EXTERNAL_STORAGE),

    RECORD_AUDIO(android.Manifest.permission.RECORD_AUDIO),

    MODIFY_AUDIO_SETTINGS(android.Manifest.permission.MODIFY_AUDIO_SETTINGS),

    ACCESS_WIFI_STATE(android.Manifest.permission.ACCESS_WIFI_STATE),

    ACCESS_NETWORK_STATE(android.Manifest.permission.ACCESS_NETWORK_STATE),

    WAKE_LOCK(android.Manifest.permission.WAKE_LOCK),

    RECEIVE_BOOT_COMPLETED(android.Manifest.permission.RECEIVE_BOOT_COMPLETED),

    BLUETOOTH(android.Manifest.permission.BLUETOOTH),

    ACCESS_COARSE_LOCATION(android.Manifest.permission.ACCESS_COARSE_LOCATION),

    ACCESS_FINE_LOCATION(android.Manifest.permission.ACCESS_FINE_LOCATION),

    READ_MEDIA_IMAGES(android.Manifest.permission.READ_MEDIA_IMAGES),

    READ_MEDIA_VIDEO(android.Manifest.permission.READ_MEDIA_VIDEO),

    READ_MEDIA_AUDIO(android.Manifest.permission.READ_MEDIA_AUDIO),

    Notification(android.Manifest.permission.POST_NOTIFICATIONS),

    READ_MEDIA_SELECTED(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);

    /**
     * Held on the enum constant, so every caller in the process shares it. It starts as DENIED
     * until checkSelf or a request result overwrites it.
     */
    var state: PermissionState = PermissionState.DENIED

    /**
     * A denied permission with no rationale is DENIED before it has ever been requested and
     * PROHIBITED once the stored flag is set. For example, a permission never asked for has
     * rationale false and flag false, which gives DENIED.
     */
    suspend fun checkSelf(activity: Activity): PermissionState {
        val granted = ActivityCompat.checkSelfPermission(activity, value) == PackageManager.PERMISSION_GRANTED
        val use = ActivityCompat.shouldShowRequestPermissionRationale(activity, value)
        if (granted) {
            state = PermissionState.GRANTED
        } else {
            if (use) {
                state = PermissionState.DENIED
            } else {
                // No rationale after an earlier request means the user blocked further prompts
                state = if (hasRequested(activity)) {
                    PermissionState.PROHIBITED
                } else {
                    PermissionState.DENIED
                }
            }
        }
        return state
    }

    suspend fun hasRequested(context: Context): Boolean {
        // The key is the enum name, such as "CAMERA", not the manifest string, and false is passed
        // as the default.
        return context.permissionPreferences.requireValue(booleanPreferencesKey(name), false)
    }

    suspend fun setHasRequested(context: Context, boolean: Boolean) {
        context.permissionPreferences.saveBooleanByName(name, boolean)
    }

    suspend fun request(activity: ComponentActivity): PermissionState {
        // Suspends until the dialog returns, and the callback has already written state by then.
        // So the flag is set only after a result arrives, and the returned state is the one the
        // callback wrote.
        requestPermission(activity.activityResultRegistry, RationaleChecker(activity), this)
        setHasRequested(activity, true)
        return state
    }

    override fun toString(): String = "Permission[$value]: state = $state"

}
