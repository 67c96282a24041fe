/*
 * Works like EditorLazySupplier, with a different set of actions. Kind 0 reads the meme id
 * argument of a VideoStudioScreen, kind 1 dismisses the AI color tips of a VideoEnhanceScreen, and
 * any other kind calls onCancel on the TabActionHandler held in a Compose State.
 */
package com.lormeren.video.business.editor

import androidx.compose.runtime.State
import com.lormeren.video.business.editor.tab.TabActionHandler
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import com.nordadex.androidx.core.extension.getStringOrNull

class EditorSupplier(private val source: Any, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val callback = source as VideoStudioScreen
                return callback.requireArguments().getStringOrNull("dayu_meme_id")
            }
            1 -> {
                val videoEnhanceScreen = source as VideoEnhanceScreen
                videoEnhanceScreen.aiRepairStateHolder.dismissAiColorTips()
                return Unit
            }
            else -> {
                // Mirrors kind 1 of EditorLazySupplier but cancels instead of confirming, and a
                // null handler does nothing.
                val editorTab = (source as State<*>).value as TabActionHandler?
                if (editorTab != null) {
                    editorTab.onCancel()
                }
                return Unit
            }
        }
    }
}
