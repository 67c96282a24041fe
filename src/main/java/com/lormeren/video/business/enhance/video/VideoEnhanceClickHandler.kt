/*
 * Runs a click by mode. Mode 0 sends the current enhance task to the background, then updates the
 * callback state, home search visibility and navigation. Any other mode calls owner with payload
 * as a MakeUpEntity.
 */
package com.lormeren.video.business.enhance.video

import androidx.compose.runtime.MutableState
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.home.HomeTabViewModel
import com.lormeren.video.data.database.entity.MakeUpEntity

class VideoEnhanceClickHandler(
    val mode: Int,
    val owner: Any?,
    val payload: Any?
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (mode) {
            0 -> {
                // Mode 0 needs owner to be a VideoEnhanceScreen and payload to be a
                // MutableState<Boolean>, otherwise the casts throw ClassCastException.
                val screen = owner as VideoEnhanceScreen
                val callback = payload as MutableState<Boolean>
                val holder = screen.enhanceStateHolder
                holder.analyticsAddToTask()
                screen.enhanceStateHolder.addCurrentTaskToBackground()
                callback.value = true
                val homeVm = screen.homeTabViewModel
                homeVm.setSearchVisible(true)
                val nav = screen.navController
                nav.hideScreen(HomeScreen.Companion)
            }
            else -> {
                // Every nonzero mode takes this branch, and a null payload is passed on as a null
                // entity.
                val screen = owner as Function1<MakeUpEntity?, Unit>
                val entity = payload as MakeUpEntity?
                screen.invoke(entity)
            }
        }
    }
}
