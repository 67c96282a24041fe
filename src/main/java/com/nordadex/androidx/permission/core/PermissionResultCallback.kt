/*
 * Turns a multi-permission result map, from permission string to granted flag, into a list of
 * Permission constants with updated state, and hands the list to a suspended caller. Each entry is
 * matched to its enum constant and given GRANTED, DENIED or PROHIBITED by the same rule as
 * requestPermission. Results are collected in the map's entry order, and the continuation is
 * resumed once, only while it is still active.
 */
package com.nordadex.androidx.permission.core

import android.os.Build
import androidx.activity.result.ActivityResultCallback
import kotlin.coroutines.resume

/**
 * O is cast unchecked to Map<String, Boolean>, the output of a multiple-permissions contract, so
 * this callback fits only that kind of contract.
 */
internal class PermissionResultCallback<O>(
    private val continuation: kotlinx.coroutines.CancellableContinuation<List<Permission>>,
    private val rationaleCheck: (Permission) -> Boolean
) : ActivityResultCallback<O> {
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: O) {
        val mutableList = (result as Map<String, Boolean>).entries.map {
            // Media and notification keys match only from the API level that defines them. Below
            // that level, like any key with no constant, they reach else and throw, and the list
            // is never delivered.
            val per = when {
                it.key == Permission.CAMERA.value -> {
                    Permission.CAMERA
                }
                it.key == Permission.WRITE_EXTERNAL_STORAGE.value -> {
                    Permission.WRITE_EXTERNAL_STORAGE
                }
                it.key == Permission.READ_EXTERNAL_STORAGE.value -> {
                    Permission.READ_EXTERNAL_STORAGE
                }
                it.key == Permission.RECORD_AUDIO.value -> {
                    Permission.RECORD_AUDIO
                }
                it.key == Permission.MODIFY_AUDIO_SETTINGS.value -> {
                    Permission.MODIFY_AUDIO_SETTINGS
                }
                it.key == Permission.ACCESS_WIFI_STATE.value -> {
                    Permission.ACCESS_WIFI_STATE
                }
                it.key == Permission.ACCESS_NETWORK_STATE.value -> {
                    Permission.ACCESS_NETWORK_STATE
                }
                it.key == Permission.WAKE_LOCK.value -> {
                    Permission.WAKE_LOCK
                }
                it.key == Permission.BLUETOOTH.value -> {
                    Permission.BLUETOOTH
                }
                it.key == Permission.ACCESS_COARSE_LOCATION.value -> {
                    Permission.ACCESS_COARSE_LOCATION
                }
                it.key == Permission.ACCESS_FINE_LOCATION.value -> {
                    Permission.ACCESS_FINE_LOCATION
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && it.key == Permission.READ_MEDIA_IMAGES.value -> {
                    Permission.READ_MEDIA_IMAGES
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && it.key == Permission.READ_MEDIA_VIDEO.value -> {
                    Permission.READ_MEDIA_VIDEO
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && it.key == Permission.READ_MEDIA_AUDIO.value -> {
                    Permission.READ_MEDIA_AUDIO
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && it.key == Permission.Notification.value -> {
                    Permission.Notification
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && it.key == Permission.READ_MEDIA_SELECTED.value -> {
                    Permission.READ_MEDIA_SELECTED
                }
                it.key == Permission.RECEIVE_BOOT_COMPLETED.value -> {
                    Permission.RECEIVE_BOOT_COMPLETED
                }
                else -> {
                    throw UnsupportedOperationException("Unsupported permission: ${it.key}")
                }
            }
            // The rationale is checked for every entry, though only a refused entry uses the
            // answer.
            val use = rationaleCheck(per)
            per.state = if (it.value) {
                PermissionState.GRANTED
            } else {
                if (use) {
                    PermissionState.DENIED
                } else {
                    PermissionState.PROHIBITED
                }
            }
            per
        }
        if (continuation.isActive) {
            continuation.resume(mutableList)
        }
    }
}
