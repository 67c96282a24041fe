/*
 * Removes the given ClipSizeUpdater from the editor wrapper's listener collection when its Compose
 * disposable effect is disposed.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.runtime.DisposableEffectResult
import com.lormeren.video.business.editor.EditorListenerWrapper

class ListenerDisposable(
    val editorModel: EditorListenerWrapper,
    val listener: ClipSizeUpdater,
) : DisposableEffectResult {
    override fun dispose() {
        editorModel.cacheLazy.value.remove(listener)
    }
}
