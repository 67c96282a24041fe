/*
 * Wraps a Material3 Scaffold in AppTheme.applyTheme, so each page gets the app theme and the same
 * top bar, bottom bar, snackbar, FAB and content slots. In preview or inspection mode, darkTheme
 * defaults to the system setting; otherwise it comes from LocalDarkTheme. An unspecified
 * containerColor falls back to the theme's surface color.
 */
@file:JvmName("AppScaffoldKt")

package com.lormeren.video.composable

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.FabPosition
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import app.theme.AppTheme
import theme.LocalDarkTheme

/**
 * 封装一个应用级的通用脚手架，可复用于多种页面结构
 * */

@JvmName("AppScaffold")
@Composable
fun AppScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    // 在 Preview 中使用系统深色模式
    darkTheme: Boolean = if (LocalInspectionMode.current) isSystemInDarkTheme() else LocalDarkTheme.current,
    containerColor: Color = Color.Unspecified,
    content: @Composable (PaddingValues) -> Unit
) {
    // The theme has to wrap the Scaffold so that MaterialTheme.colorScheme, read below, resolves
    // to the colors of the theme just applied rather than the outer one.
    AppTheme.applyTheme(darkTheme = darkTheme) {
        // Color.Unspecified serves as a "use theme surface" marker; any other color passes through
        // unchanged.
        Scaffold(
            modifier = modifier,
            topBar = topBar,
            bottomBar = bottomBar,
            snackbarHost = snackbarHost,
            floatingActionButton = floatingActionButton,
            floatingActionButtonPosition = floatingActionButtonPosition,
            containerColor = if (containerColor == Color.Unspecified)
                MaterialTheme.colorScheme.surface
            else
                containerColor,
            content = content,
        )
    }
}
