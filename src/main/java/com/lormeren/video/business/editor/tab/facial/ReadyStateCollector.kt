/*
 * Handles the studio's initial-completion flow. On each true it marks the controller prepared,
 * enables the face-tune effect unless hasExportEvent is set, and pushes the live part values. A
 * false value is ignored.
 */
package com.lormeren.video.business.editor.tab.facial

import com.lormeren.video.mediakit.MediaKitEffect
import kotlinx.coroutines.flow.FlowCollector

internal class ReadyStateCollector(
    private val page: FaceTunePage
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            with(page.stateHolder.facialReshapeEditController) {
                prepared = true
                val holder = videoStudioStateHolder
                if (!hasExportEvent) {
                    holder.enableMediaKitEffect(MediaKitEffect.FACE_TUNE)
                }
                applyValuesToStudio(false)
            }
        }
    }
}
