/*
 * Lays out the cover editor's bottom panel, a full-size box lifted by the bottom inset of
 * paddingValues. A 108dp strip is pinned to its bottom edge and shows a horizontal row of five
 * editor tabs when isTabVisible is true. It also passes two remembered listener objects to
 * editorListenerWrapper, and tab taps reach the caller through switchTab.
 */
package com.lormeren.video.business.editor.cover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.editor.EditorListenerWrapper
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.EditorTab.PageEditorTab.BodyTuneTab
import com.lormeren.video.business.editor.EditorTab.PageEditorTab.EnhanceTab
import com.lormeren.video.business.editor.EditorTab.PageEditorTab.FacialReshapeTab
import com.lormeren.video.business.editor.EditorTab.PageEditorTab.MakeupTab
import com.lormeren.video.business.editor.EditorTab.PageEditorTab.RetouchTab

/**
 * 封面编辑面板：底部固定高度区域内的标签栏。
 */
@Composable
fun CoverContent(
    paddingValues: PaddingValues,
    bottomArea: Modifier,
    editorListenerWrapper: EditorListenerWrapper,
    isTabVisible: Boolean,
    switchTab: (EditorTab) -> Unit,
) {
    // remember keeps one holder instance across recompositions, and nothing here replaces the
    // state value, so the wrapper always receives the same object.
    val sideListenerState = remember { mutableStateOf(ListenerStateHolder()) }
    val listenerState = remember { mutableStateOf(NoOpPlayerListener()) }
    // These calls sit in the composition body, so they run again on every recomposition with the
    // same remembered instances.
    editorListenerWrapper.addSideListener(sideListenerState.value)
    editorListenerWrapper.addListener(listenerState.value)

    Box(modifier = Modifier.fillMaxSize().padding(bottom = paddingValues.calculateBottomPadding())) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(108.dp)
            .align(Alignment.BottomCenter)) {
            // The array order sets the order in the row, with Enhance first and BodyTune last, and
            // it is created only once per composition.
            val list = remember {
                mutableStateOf(
                    arrayOf<EditorTab>(
                        EnhanceTab,
                        RetouchTab,
                        FacialReshapeTab,
                        MakeupTab,
                        BodyTuneTab
                    )
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            if (isTabVisible) {
                // remember(switchTab) rebuilds the row content only when a different switchTab
                // lambda arrives, while the captured list state stays the same.
                LazyRow(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically, content = remember(switchTab) { TabRowContent(list, switchTab) })
            }
        }
    }
}
