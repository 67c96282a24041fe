package com.lormeren.video.business.editor.tab.makeup

import android.view.TextureView
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.save.SaveScreen

// kind 0 forwards progress to the makeup controller; any other kind hands a ready TextureView to the save screen.
class MakeupActionDispatcher(
    val target: Any,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                (target as BaseEditStudioStateHolder).makeupEditController.updateProgress(value as ProgressInfo)
            }

            else -> {
                // Both casts throw if target and value do not match the kind given.
                val screen = target as SaveScreen
                val textureView = value as TextureView
                // A view whose surface texture is not ready yet is ignored here, with no retry.
                if (textureView.isAvailable) {
                    screen.stateHolder.onSurfaceTextureAvailable(textureView)
                }
            }
        }
    }
}
