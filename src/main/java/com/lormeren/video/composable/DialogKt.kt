/*
 * Applies AppTheme with a dark flag, then shows content one of three ways: inline when full
 * screen, in a styled Dialog when both style id and gravity are given, or in a plain Dialog
 * otherwise. The dark flag defaults to the system setting in inspection mode and to LocalDarkTheme
 * elsewhere.
 */
@file:JvmName("DialogKt")

package com.lormeren.video.composable

import androidx.annotation.StyleRes
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.lormeren.video.composable.DialogWindowStyleContent
import app.theme.AppTheme
import theme.LocalDarkTheme

@Composable
fun AppDialog(
    darkTheme: Boolean = if (LocalInspectionMode.current) isSystemInDarkTheme() else LocalDarkTheme.current,
    isFullScreen: Boolean = false,
    @StyleRes framWindowStyleId: Int? = null,
    windowGravity: Int? = null,
    onDismissRequest: () -> Unit,
    properties: DialogProperties,
    content: @Composable () -> Unit
) {
    AppTheme.applyTheme(darkTheme) {
        when {
            // Content is composed directly in the caller's layout with no Dialog window, so
            // onDismissRequest, properties and any style are not used on this path.
            isFullScreen -> content()
            // The window style is applied only when both a style and a gravity are given
            framWindowStyleId != null && windowGravity != null -> {
                // The result of DialogWindowStyleContent is invoked as the dialog's composable
                // content.
                Dialog(
                    onDismissRequest = onDismissRequest,
                    properties = properties,
                    content = { DialogWindowStyleContent(content, framWindowStyleId, windowGravity)() }
                )
            }
            else -> {
                // Also reached when only one of style id and gravity is set; that value is then
                // ignored.
                Dialog(
                    onDismissRequest = onDismissRequest,
                    properties = properties,
                    content = content
                )
            }
        }
    }
}
