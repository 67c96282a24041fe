/*
 * Serves as a Compose DisposableEffect body: it registers a ClipSizeUpdater that writes into the
 * supplied state, which must hold Dp, and returns a ListenerDisposable that removes it on dispose.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import com.lormeren.video.business.editor.EditorListenerWrapper
import com.lormeren.video.utils.addIfNotContains

class TimeRulerListenerEffect(
    val editorModel: EditorListenerWrapper,
    val listenerState: MutableState<*>,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {

        @Suppress("UNCHECKED_CAST")
        val listener = ClipSizeUpdater(listenerState as MutableState<Dp>)
        editorModel.cacheLazy.value.addIfNotContains(listener)

        // The disposable holds this same instance, so dispose removes exactly the listener added
        // here.
        return ListenerDisposable(editorModel, listener)

    }

}
