package com.lormeren.video.business.ralmevel

import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.editor.StateHolderProvider as EditStudioStateHolderOwner
import com.lormeren.video.business.preview.VideoPreviewScreen
import com.lormeren.video.business.settings.language.SettingsLanguageScreen

class RalmeVelDispatchAction(
    private val screen: BasicScreen,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // kind 0 needs a RalmeVelEnhancePage whose parent fragment owns a
        // RalmeVelEditStudioStateHolder, 1 needs a VideoPreviewScreen, and any other kind needs a
        // SettingsLanguageScreen. A mismatched screen throws ClassCastException.
        when (kind) {
            0 -> return ((screen as RalmeVelEnhancePage).requireParentFragment() as EditStudioStateHolderOwner).stateHolder as RalmeVelEditStudioStateHolder
            1 -> {
                (screen as VideoPreviewScreen).navController.popBackStack()
                return Unit
            }
            else -> {
                (screen as SettingsLanguageScreen).navController.popBackStack()
                return Unit
            }
        }
    }
}
