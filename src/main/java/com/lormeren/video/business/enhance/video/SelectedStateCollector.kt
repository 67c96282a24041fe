/*
 * Maps each emitted selector state to a compare mode on the holder, after logging it. Left shows
 * only the original video, Right only the repaired video, and None shows both videos together with
 * the view.
 */
package com.lormeren.video.business.enhance.video

import com.lormeren.video.composable.SelectedState
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.flow.FlowCollector
import logging.LoggerProvider

/**
 * 根据选择器状态切换原片 / 修复视频的对比模式。
 */
internal class SelectedStateCollector(private val holder: VideoEnhanceStateHolder) : FlowCollector<SelectedState> {
    override suspend fun emit(value: SelectedState) {
        Logger.debug(LoggerProvider.logger(), "VideoEnhance") { "SelectorChange:${value}" }
        when (value) {
            SelectedState.Left -> holder.setCompareMode(RepairCompareEdit.CompareMode.ONLY_ORI_VIDEO)
            SelectedState.Right -> holder.setCompareMode(RepairCompareEdit.CompareMode.ONLY_REPAIR_VIDEO)
            SelectedState.None -> holder.setCompareMode(RepairCompareEdit.CompareMode.BOTH_VIDEO_AND_VIEW)
        }
    }
}
