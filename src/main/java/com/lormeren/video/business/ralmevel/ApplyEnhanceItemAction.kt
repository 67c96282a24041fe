/*
 * Forwards an enhance history item to the controller's studio state holder as a suspending,
 * callable action.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.editor.tab.enhance.EnhanceHistoryItem

internal class ApplyEnhanceItemAction(
    private val controller: RalmeVelEnhanceEditController,
) {
    suspend operator fun invoke(item: EnhanceHistoryItem) {
        controller.studioStateHolder.applyEnhanceHistoryItem(item)
    }

}
