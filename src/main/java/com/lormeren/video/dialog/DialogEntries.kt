package com.lormeren.video.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lormeren.video.R
import com.lormeren.video.business.save.SharePlatform
import com.nordadex.androidx.permission.core.Permission

// The call forms the screens use for the dialogs of this package.

/** The loading dialog: [messageRes] (or the get-ready text) under an optional percent. */
@Composable
fun LoadingDialog(
    cancelable: Boolean = false,
    progress: Float? = null,
    messageRes: Int? = null,
    onCancel: () -> Unit = {},
) {
    textDialog(progress, stringResource(messageRes ?: R.string.s_get_ready), cancelable, onCancel)
}

/** The progress dialog of a cancellable step: [message] under the percent; [callback] cancels. */
@Composable
fun LoadingDialogs(
    saveProgress: Float,
    message: Int,
    callback: () -> Unit,
) {
    loadingDialog(saveProgress, message, cancelable = false, onCancel = callback)
}

/** A one-button alert with texts given as strings; [onDismissRequest] handles a dismissal. */
@Composable
fun AppAlertDialog(
    title: String?,
    content: String?,
    confirmText: String?,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
    style: AlertDialogStyle = AlertDialogStyle.HORIZONTAL,
) {
    showAlertDialog(
        title = title,
        subtitle = null,
        message = content,
        confirmText = confirmText,
        style = style,
        cancelable = false,
        showLoading = false,
        cancelText = null,
        mediaType = null,
        onPositive = onConfirm,
        onNegative = onDismissRequest,
        onCancel = onDismissRequest,
    )
}

/** A two-button alert with texts given as string resources (showConfirmDialog). */
@Composable
fun AlertDialog(
    titleRes: Int,
    messageRes: Int,
    confirmRes: Int,
    dismissRes: Int,
    onPositive: () -> Unit,
    onNegative: () -> Unit,
    style: AlertDialogStyle = AlertDialogStyle.HORIZONTAL,
) {
    showConfirmDialog(titleRes, messageRes, confirmRes, dismissRes, onPositive, onNegative, style = style)
}

/** The share-to-unlock popup, whose impression is logged once (ShowTrackedConfirmDialog). */
@Composable
fun ImpressionDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    ShowTrackedConfirmDialog(onPositive = onConfirm, onNegative = onDismiss)
}

/** Why the listed permissions are needed; OK and any dismissal call [onDismiss]. */
@Composable
fun PermissionRationaleDialog(
    permissions: Array<Permission>,
    onDismiss: () -> Unit,
) {
    PermissionDialog(showRationales = permissions, onConfirm = onDismiss)
}

/**
 * The platform sheet (SharePlatformContent); the chosen platform goes to onPlatformSelect, or
 * to onPlatformClick, whichever the caller names.
 */
@Composable
fun SharePlatformDialog(
    sharePlatforms: List<SharePlatform>,
    onPlatformSelect: ((SharePlatform) -> Unit)? = null,
    onPlatformClick: ((SharePlatform) -> Unit)? = null,
    onDismiss: () -> Unit,
) {
    SharePlatformContent(
        sharePlatforms = sharePlatforms,
        onClickSharePlatform = { platform ->
            onPlatformSelect?.invoke(platform)
            onPlatformClick?.invoke(platform)
        },
        onCancel = onDismiss,
    )
}
