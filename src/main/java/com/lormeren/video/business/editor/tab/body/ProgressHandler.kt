/*
 * Kind 0 handles body-tune slider changes on the studio holder, and only changes made by the user.
 * When a drag starts with an empty undo stack, the current parameters are pushed as a Head entry.
 * Every update then writes the progress to the selected part, mirrors it into strengthFlow and
 * applies the effect. When the drag stops, one undo entry is pushed and the snapshot is recorded.
 * Any other kind opens the save screen once the watermark screen's ready flag is true.
 */
package com.lormeren.video.business.editor.tab.body

import androidx.lifecycle.lifecycleScope
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.basic.TrackingStatus
import com.lormeren.video.business.bodytune.BodyTuneActionData
import com.lormeren.video.business.bodytune.BodyTuneEnum
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.ralmevel.RalmeVelStateLambda
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen
import com.lormeren.video.business.save.showSaveScreen

class ProgressHandler(val target: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val r = target as BaseEditStudioStateHolder
            val progressInfo = p1 as ProgressInfo
            if (progressInfo.fromUser) {
                val holder = r.bodyTuneEditController
                val tuneFlow = holder.selectedTuneFlow
                val progress = progressInfo.progress
                if (progressInfo.trackingStatus == TrackingStatus.START_TRACKING) {
                    if (holder.undoStack.isUndoEmpty()) {
                        holder.undoStack.perform(
                            BodyTuneActionData(BodyTuneEnum.Head, holder.currentParams)
                        )
                    }
                }
                // Updates during a drag are applied but not pushed, so a drag yields one undo
                // entry. For example, dragging from 30 to 55 applies each value, then pushes the
                // selected part at 55.
                holder.currentParams = holder.currentParams.withProgress(tuneFlow.value, progress)
                holder.strengthFlow.value = progress
                holder.applyEffect(holder.currentParams.toSnapshot())
                if (progressInfo.trackingStatus == TrackingStatus.STOP_TRACKING) {
                    holder.undoStack.perform(
                        BodyTuneActionData(tuneFlow.value, holder.currentParams)
                    )
                    holder.videoStudioStateHolder.recordBodyTuneEffectData(holder.currentParams.toSnapshot())
                }
            }
            Unit
        }
        else -> {
            val r = target as VideoRemoveWatermarkScreen
            val readyFlag = p1 as Boolean
            // A false flag does nothing.
            if (readyFlag) {
                // The save screen asks for a review through the watermark screen when it closes.
                r.navController.showSaveScreen(
                    r.lifecycleScope,
                    onShowGoogleReview = RalmeVelStateLambda(r, 1) as () -> Unit
                )
                // The flag is cleared after navigating, so it stays false until it is set again.
                r.stateHolder.exportedEvent.value = false
            }
            Unit
        }
    }
}
