/*
 * Collects the left/right/none selection and switches the media kit's compare mode. Left shows
 * only the original video, Right shows only the repaired video, and None shows both the videos and
 * the view.
 */
package com.lormeren.video.business.rmwatermark.video

import com.lormeren.video.composable.SelectedState
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import kotlinx.coroutines.flow.FlowCollector

class SelectedStateCollector(
    private val holder: VideoRemoveWatermarkStateHolder
) : FlowCollector<SelectedState> {
    override suspend fun emit(value: SelectedState) {
        when (value) {
            SelectedState.Left -> {
                holder.setCompareMode(RepairCompareEdit.CompareMode.ONLY_ORI_VIDEO)
            }

            SelectedState.Right -> {
                holder.setCompareMode(RepairCompareEdit.CompareMode.ONLY_REPAIR_VIDEO)
            }

            SelectedState.None -> {
                holder.setCompareMode(RepairCompareEdit.CompareMode.BOTH_VIDEO_AND_VIEW)
            }
        }
    }
}
