/*
 * Reacts to the studio's initial-completed flow. When a true value arrives, it marks the makeup
 * effect as chosen, starts effect initialization, enables the makeup media-kit effect unless a
 * draft is already applied, and reselects the current entity; false values do nothing.
 */
package com.lormeren.video.business.editor.tab.makeup

import androidx.lifecycle.viewModelScope
import com.lormeren.video.mediakit.MediaKitEffect
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class MakeupEnabledCollector<T>(private val page: MakeupPage) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The value is cast to Boolean, so this collector must only be attached to a Boolean flow;
        // any other type throws here.
        if (value as Boolean) {
            page.getStateHolder().makeupEditController.let {
                it.isEffectChosen = true
                // initEffect runs in the view model scope without being awaited, so the enabling
                // and selection below may run before it finishes, and it keeps running if this
                // collection is cancelled.
                it.videoStudioStateHolder.viewModelScope.launch {
                    it.initEffect()
                }

                if (!it.isDraftApplied) {
                    it.videoStudioStateHolder.enableMediaKitEffect(MediaKitEffect.MAKE_UP)
                }
                it.selectEntity(it.selectedEntityState.value, true)
            }
        }
    }
}
