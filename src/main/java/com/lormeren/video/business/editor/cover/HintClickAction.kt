/*
 * Click handler for the hint: it pauses the studio, clears the free-trial tip flag, logs a
 * hint_click event, then launches the bottom-tab tips block in the studio's viewModelScope.
 */
package com.lormeren.video.business.editor.cover

import analytics.getAnalytics
import androidx.lifecycle.viewModelScope
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.FreeTrialTipsStateHolder
import com.lormeren.video.business.editor.PageNameLogger
import kotlinx.coroutines.launch

class HintClickAction(
    val studioStateHolder: BaseEditStudioStateHolder,
    val freeTrialTipsStateHolder: FreeTrialTipsStateHolder,
) : () -> Unit {
    override fun invoke() {
        studioStateHolder.pause()
        freeTrialTipsStateHolder.trialState.value = false
        // No analytics event is sent when pageName is null.
        freeTrialTipsStateHolder.pageName?.let {
            getAnalytics().logEvent("hint_click", PageNameLogger(it))
        }
        studioStateHolder.viewModelScope.launch(block = BottomTabTipsBlock(studioStateHolder))
    }
}
