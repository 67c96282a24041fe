/*
 * Lays out the web screen in the app scaffold. The top bar is built from the progress, the title
 * and its own back handler, and the body goes to WebToolbarContent with the scaffold padding. The
 * top-bar back handler and the floating button's handler are separate callbacks.
 */
package com.lormeren.video.business.web

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.lormeren.video.composable.AppScaffold

@Composable
fun WebScreenContent(
    title: String?,
    progress: Float,
    showBackButton: Boolean,
    onBackClick: (() -> Unit)?,
    onBackButtonClick: () -> Unit,
    content: @Composable () -> Unit
) {
    AppScaffold(
        topBar = { WebTopBar(progress, title, onBackButtonClick).invoke(currentComposer, 0) },
        content = { innerPadding ->
            WebToolbarContent(showBackButton, progress, content, onBackClick, innerPadding)
        },
    )
}
