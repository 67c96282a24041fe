/*
 * On each true value, checks storage permissions with the screen's context and logs the result at
 * info level; it changes no state.
 */
package com.lormeren.video.business.home

import com.nordadex.androidx.permission.core.hasStoragePermissions
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.flow.FlowCollector

class PermissionStatusCollector(
    private val screen: HomeScreen,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (!value) {
            return
        }
        // If the screen has no context, the event is dropped without a log.
        val context = screen.context ?: return
        val hasStoragePermission = hasStoragePermissions(context)
        Logger.info(
            Logger.DEFAULT,
            "HomeScreen",
        ) {
            "刷新权限状态更新 hasStoragePermission:$hasStoragePermission"
        }
    }
}
