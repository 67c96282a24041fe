/*
 * Handles a tap on a result clip. In Browse mode it opens the edit screen, with every clip turned
 * into a trimmed segment and the tapped clip as the starting point. In any other mode, or while
 * there is no result, it toggles the clip's selection.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.runtime.State
import app.cylaro.ClassificationConfigDispatcher

class RalmeVelResultClipClickAction(
    private val resultScreen: RalmeVelResultScreen,
    private val uiStateHolder: State<RalmeVelResultUiState>,
) : (String) -> Unit {
    override fun invoke(clipId: String) {
        val result = uiStateHolder.value.result
        if (result?.viewMode == RalmeVelResultUiModel.ViewMode.Browse) {
            val originalIndex = result.clips.indexOfFirst { it.id == clipId }
            // An unknown id starts at 0. For example, with clips a, b and c, a tap on c gives 2.
            val validStartIndex = if (originalIndex >= 0) originalIndex else 0
            val segments = result.clips.map { clip ->
                VideoSegment(
                    source = clip.source,
                    sourceStartMs = clip.trimStartMs,
                    sourceEndMs = clip.trimEndMs,
                )
            }
            // An empty clip list opens no screen.
            if (segments.isNotEmpty()) {
                resultScreen.navController.openScreenWithCallback(
                    RalmeVelEditScreen.route,
                    ScreenStarter(
                        ClassificationConfigDispatcher(2),
                        ArrayList<Any?>(segments),
                        validStartIndex,
                        resultScreen.dayuFrom,
                    ),
                )
            }
        } else {
            resultScreen.stateHolder.toggleResultClipSelection(clipId)
        }
    }
}
