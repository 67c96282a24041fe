package com.lormeren.video.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

/**
 * The scaffold of an editing page: [toolBar] on top and [content] below it, padded by what the
 * bar takes.
 */
@Composable
fun EditorScaffold(
    toolBar: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    AppScaffold(topBar = toolBar, content = content)
}
