package com.lormeren.video.business.eraser

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.lormeren.video.business.ralmevel.`RalmeVelProcessingContentKt$ProcessingPreviewSection$lambda$6$lambda$5$$inlined$items$default$1`
import com.lormeren.video.business.ralmevel.`RalmeVelProcessingContentKt$ProcessingPreviewSection$lambda$6$lambda$5$$inlined$items$default$2`
import com.lormeren.video.business.ralmevel.`RalmeVelProcessingContentKt$ProcessingPreviewSection$lambda$6$lambda$5$$inlined$items$default$4`
import com.lormeren.video.business.ralmevel.`RalmeVelProcessingContentKt$ProcessingPreviewSection$lambda$6$lambda$5$$inlined$items$default$5`
import com.lormeren.video.business.ralmevel.MediaPathSelector

class EraserToggleAction2(
    val captured: Any,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(option: Any?) {
        // For kind 0, captured is an EraserScreen and option a Boolean; otherwise captured is a
        // List and option a LazyGridScope.
        when (kind) {
            0 -> {
                val eraserScreen = (captured as EraserScreen)
                val isChecked = (option as Boolean)
                // The checked value is written straight into the state holder, so true and false
                // both replace the previous selection.
                eraserScreen.stateHolder.isDaubLeftSelected.value = isChecked
            }
            else -> {
                val videoUriList = (captured as List<*>)
                val scope = (option as LazyGridScope)
                // A new MediaPathSelector is built on every call and handed to the item key
                // lambda.
                val pathSelector = MediaPathSelector()
                val defaultContentType = `RalmeVelProcessingContentKt$ProcessingPreviewSection$lambda$6$lambda$5$$inlined$items$default$1`.INSTANCE
                // The grid gets one item per list entry, so an empty list adds no items.
                val itemCount = videoUriList.size
                val itemKey = `RalmeVelProcessingContentKt$ProcessingPreviewSection$lambda$6$lambda$5$$inlined$items$default$2`(pathSelector, videoUriList)
                val itemContentType = `RalmeVelProcessingContentKt$ProcessingPreviewSection$lambda$6$lambda$5$$inlined$items$default$4`(defaultContentType, videoUriList)
                val itemContent = `RalmeVelProcessingContentKt$ProcessingPreviewSection$lambda$6$lambda$5$$inlined$items$default$5`(videoUriList)
                // The same list backs the key, content type and content lambdas, so all three see
                // the same item indices.
                scope.c(itemCount, itemKey, itemContentType, ComposableLambdaImpl(699646206, itemContent, true))
            }
        }
    }
}
