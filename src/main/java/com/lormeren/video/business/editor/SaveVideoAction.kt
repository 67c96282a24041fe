/*
 * Handles the save click by logging, sending an "sp_save_clip" analytics event built from the
 * studio state, and then either opening the format sheet or exporting at once.
 */
package com.lormeren.video.business.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import logging.LoggerProvider
import com.lormeren.video.analytics.ActionLogEvent
import com.lormeren.video.analytics.FeatureNameMapper
import com.nordadex.konnect.logger.Logger
import analytics.getAnalytics

/** 保存按钮点击：记录日志与埋点后，按状态弹出格式选择面板或直接导出。 */
class SaveVideoAction(
    val screen: VideoStudioScreen,
    val saveChoiceState: State<Boolean>,
    val formatSheetVisibleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        Logger.info(LoggerProvider.getLogger(), "SaveVideo", StartExportClickLabel() as () -> String)
        val screen = screen
        val dayuFrom = screen.studioState.dayuFrom
        // The icon name override wins. The mapped dayuFeatureId is only a fallback when it is null.
        val feature = screen.studioState.dayuIconNameOverride ?: FeatureNameMapper.mapFeatureName(screen.studioState.dayuFeatureId)
        val type = screen.studioState.peekDayuSaveTargetType()
        val memeId = screen.dayuMemeId
        // The event is sent before the branch below, so every click is counted, whether it exports
        // or only opens the sheet.
        getAnalytics().logEvent(
            "sp_save_clip",
            ActionLogEvent(
                action = "save",
                from = dayuFrom,
                iconName = feature,
                targetType = type,
                memeId = memeId,
            ),
        )
        // When saveChoiceState is true, only the sheet is made visible and nothing is exported
        // here. When it is false, export(screen) runs immediately without asking for a format.
        val saveChoice = saveChoiceState.value
        if (saveChoice) formatSheetVisibleState.value = true
        else screen.studioState.export(screen)
    }
}
