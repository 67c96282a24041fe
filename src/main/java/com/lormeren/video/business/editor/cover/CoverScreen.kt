/*
 * Renders the cover-editing overlay from the studio state holder. It shows a WatermarkDialog while
 * loading and a cancelable save-progress indicator whose cancel action calls cancelSave. It also
 * registers a remembered CoverEditorContent as a side listener and a remembered
 * EmptyMediaPlayerListener as a listener on the wrapper.
 */
package com.lormeren.video.business.editor.cover

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.EditorListenerWrapper
import com.lormeren.video.dialog.CancelableProgress
import com.lormeren.video.dialog.WatermarkDialog

@Composable
fun CoverScreen(
    paddingValues: PaddingValues,
    modifier: Modifier,
    editorListenerWrapper: EditorListenerWrapper,
    studioStateHolder: BaseEditStudioStateHolder,
) {
    val isLoading = studioStateHolder.isLoading.collectAsState()
    val showSaveLoading = studioStateHolder.showSaveLoading.collectAsState()
    val saveProgress = studioStateHolder.saveProgress.collectAsState()

    // remember keeps the same instances across recompositions, so every registration below passes
    // the same two objects.
    val editorContent = remember { mutableStateOf(CoverEditorContent()) }
    val emptyEditCallback = remember { mutableStateOf(EmptyMediaPlayerListener()) }

    // These calls are not inside an effect, so addSideListener and addListener run again on every
    // recomposition of this composable.
    editorListenerWrapper.addSideListener(editorContent.value)
    editorListenerWrapper.addListener(emptyEditCallback.value)

    Box(modifier = Modifier.fillMaxSize()) {
        // Comparing with true treats any other value, including null, as not loading.
        if (isLoading.value == true) {
            WatermarkDialog()
        }

        if (showSaveLoading.value) {
            CancelableProgress(progress = saveProgress.value.toFloat()) {
                studioStateHolder.cancelSave()
            }
        }
    }
}
