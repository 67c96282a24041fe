/*
 * Routes one value to one of three screen targets, chosen by kind; both target and value are cast
 * without checks, so a mismatched pair throws ClassCastException.
 */
package com.lormeren.video.business.eraser

import com.lormeren.video.business.home.HomeScreenViewCreatedListener
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen
import com.nordadex.androidx.core.extension.getStringOrNull
import com.nordadex.androidx.navigation.fragment.SavedArgs as DialogResult
import androidx.compose.ui.unit.IntSize

// Shared callback; [kind] selects which target it serves and what it does with the value.
internal class EraserCallbackDispatcher(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Kind 0 expects an IntSize, kind 1 a Boolean, and any other kind a dialog result whose
        // res_deeplink string, or null, goes to the listener.
        when (kind) {
            0 -> (target as EraserVideoScreen).trimStateHolderLazy.value.updateTrackSize(value as IntSize)
            1 -> (target as VideoRemoveWatermarkScreen).stateHolder.startMoveTrimRange(value as Boolean)
            else -> (target as HomeScreenViewCreatedListener)((value as DialogResult).arguments.getStringOrNull("res_deeplink"))
        }
    }
}
