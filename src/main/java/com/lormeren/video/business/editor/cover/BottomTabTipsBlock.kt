package com.lormeren.video.business.editor.cover

import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import kotlinx.coroutines.CoroutineScope

/**
 * Reports a tap on the free-trial tip of the bottom tabs, as the tip chip of BottomTabTips does:
 * one emission on the studio's free-trial click flow.
 */
internal class BottomTabTipsBlock(
    private val studioStateHolder: BaseEditStudioStateHolder
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        studioStateHolder.freeTrailClickFlow.emit(Any())
    }
}
