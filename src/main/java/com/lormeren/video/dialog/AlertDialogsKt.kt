/*
 * Offers two ways to open an alert dialog: one resolves its title, message and button labels from
 * string resource ids, the other takes ready strings plus optional media and hands everything to a
 * fuller showAlertDialog overload. The resource-based function calls stringResource, so it must
 * run inside composition, and it passes its neutral callback into the media-click slot. The
 * string-based function fills the remaining inner parameters with fixed values: no subtitle and no
 * loading indicator.
 */
@file:JvmName("AlertDialogsKt")

package com.lormeren.video.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType

/**
 * 展示一个确认弹窗，文案取自字符串资源。
 */
@Composable
fun showConfirmDialog(
    titleRes: Int,
    messageRes: Int,
    confirmRes: Int,
    dismissRes: Int,
    onPositive: () -> Unit,
    onNegative: () -> Unit,
    onNeutral: () -> Unit = {},
    cancelable: Boolean = false,
    dismissOnOutside: Boolean = false,
    style: AlertDialogStyle = AlertDialogStyle.HORIZONTAL
) {
    // onNeutral goes in as onMediaClick, so with the default dismissOnOutside of false it becomes
    // the cancel callback of the inner dialog; setting dismissOnOutside to true sends cancel to
    // onNegative instead.
    showAlertDialog(
        title = stringResource(titleRes),
        message = stringResource(messageRes),
        positiveText = stringResource(confirmRes),
        negativeText = stringResource(dismissRes),
        onPositive = onPositive,
        onNegative = onNegative,
        onMediaClick = onNeutral,
        cancelable = cancelable,
        dismissable = dismissOnOutside,
        style = style
    )
}

/**
 * Compose 版确认弹窗，内容与样式由调用方传入。
 */
@Composable
fun showAlertDialog(
    title: String?,
    message: String?,
    positiveText: String?,
    negativeText: String?,
    onPositive: () -> Unit,
    onNegative: () -> Unit,
    mediaPath: String? = null,
    mediaType: MediaType? = MediaType.IMAGE,
    onMediaClick: () -> Unit = {},
    cancelable: Boolean,
    dismissable: Boolean = false,
    style: AlertDialogStyle?,
) {
    // The texts, media, style and callbacks are forwarded to the dialog body; a dismissal runs the
    // negative path when dismissable, else the media click. mediaType defaults to IMAGE even when
    // mediaPath is null.
    showAlertDialog(
        title = title,
        subtitle = null,
        message = message,
        confirmText = positiveText,
        style = style ?: AlertDialogStyle.HORIZONTAL,
        cancelable = cancelable,
        showLoading = false,
        cancelText = negativeText,
        mediaType = mediaType,
        onPositive = onPositive,
        onNegative = onNegative,
        onCancel = if (dismissable) onNegative else onMediaClick,
        mediaUrl = mediaPath
    )
}
