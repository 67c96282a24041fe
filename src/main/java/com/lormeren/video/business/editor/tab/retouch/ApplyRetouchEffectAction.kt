/*
 * A no-argument callback that marks the given effect as selected in the state holder's retouch
 * controller, then logs the click for analytics.
 */
package com.lormeren.video.business.editor.tab.retouch

import com.lormeren.video.business.autoretouch.RetouchEffect
import com.lormeren.video.business.editor.BaseEditStudioStateHolder

class ApplyRetouchEffectAction(
    private val stateHolder: BaseEditStudioStateHolder,
    private val effect: RetouchEffect
) : () -> Unit {
    override fun invoke() {
        stateHolder.retouchEditController.run {
            selectedEffect.value = effect
            RetouchEditController.logEffectClick(effect)
        }
    }
}
