/*
 * Builds the app's alert dialog and a set of themed button composables. showAlertDialog picks dark
 * theming from the style or the theme local, ties back-press and outside-click dismissal to one
 * cancelable flag, and hands the texts, media and callbacks to AlertDialogContent2 as the dialog
 * body. The button helpers differ only in colors from getColors(), height, corner radius and font;
 * each appends its fixed height to the caller's modifier and forwards onClick unchanged.
 */
package com.lormeren.video.dialog

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.lormeren.video.composable.AppDialog
import com.lormeren.video.composable.BrushedButton
import com.lormeren.video.composable.ColoredButton
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import androidx.compose.foundation.shape.RoundedCornerShape
import theme.getColors
import theme.LocalDarkTheme

/**
 * Passes the callbacks through without wrapping them. For example, with style DARK_VERTICAL_DANGER
 * under a light theme, the dialog is still composed dark, and with showLoading true it is
 * requested full screen.
 */
@Composable
fun showAlertDialog(title: String?, subtitle: String?, message: String?, confirmText: String?, style: AlertDialogStyle, cancelable: Boolean, showLoading: Boolean, cancelText: String?, mediaType: MediaType?, onPositive: () -> Unit, onNegative: () -> Unit, onCancel: () -> Unit, mediaUrl: String? = null) {
    // Only DARK_VERTICAL_DANGER counts as danger; every other style yields false.
    val isDanger = style == AlertDialogStyle.DARK_VERTICAL_DANGER
    // The danger style always uses the dark look, otherwise the theme local decides
    val dismissOnOutside = isDanger || LocalDarkTheme.current
    // The computed flag feeds darkTheme, while outside-click dismissal comes from cancelable
    // alone. usePlatformDefaultWidth is off so the content sets its own width, and onCancel
    // handles every dismiss request.
    AppDialog(
        darkTheme = dismissOnOutside,
        isFullScreen = showLoading,
        onDismissRequest = onCancel,
        properties = DialogProperties(
            dismissOnBackPress = cancelable,
            dismissOnClickOutside = cancelable,
            usePlatformDefaultWidth = false
        ),
        // The body shows the media, the title, the subtitle (or else the message) and the
        // cancel and confirm buttons.
        content = AlertDialogContent2(
                cancelable,
                onCancel,
                isDanger,
                mediaUrl,
                mediaType,
                title,
                subtitle ?: message,
                style,
                cancelText,
                confirmText,
                onPositive,
                onNegative
            ) as @Composable () -> Unit
    )
}

/**
 * Used for the main action: a 48dp button with medium-weight text on the primary button
 * background.
 */
@Composable
internal fun primaryTextButton(text: String, onClick: () -> Unit, modifier: Modifier) {
    // A 24dp corner radius is half the 48dp height.
    ColoredButton(
        text = text,
        textColor = getColors().primaryText,
        backgroundColor = getColors().primaryButtonBackground,
        modifier = modifier.height(48.dp),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        cornerRadius = 24.dp,
        onClick = onClick
    )
}

/**
 * Same size and shape as primaryTextButton; only the secondary colors and normal font weight
 * differ.
 */
@Composable
internal fun secondaryTextButton(text: String, onClick: () -> Unit, modifier: Modifier) {
    // Keeps the 48dp height and 24dp radius in step with primaryTextButton so paired buttons
    // match.
    ColoredButton(
        text = text,
        textColor = getColors().secondaryButtonText,
        backgroundColor = getColors().secondaryButtonBackground,
        modifier = modifier.height(48.dp),
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        cornerRadius = 24.dp,
        onClick = onClick
    )
}

/**
 * Shorter 40dp accent-colored button with 8dp corners; the font size and weight are left to
 * ColoredButton's defaults.
 */
@Composable
fun solidButton(text: String, onClick: () -> Unit, modifier: Modifier) {
    // Only text, colors, modifier, radius and onClick are set here.
    ColoredButton(
        text = text,
        textColor = getColors().accentText,
        backgroundColor = getColors().accentButtonBackground,
        modifier = modifier.height(40.dp),
        cornerRadius = 8.dp,
        onClick = onClick
    )
}

/**
 * Both gradient stops use the same theme color, so the fill renders as one uniform color.
 */
@Composable
fun gradientButton(text: String, onClick: () -> Unit, modifier: Modifier) {
    // Padding is set on the start and end only, 10dp each, so vertical padding is zero.
    BrushedButton(
        text = text,
        textColor = getColors().primaryText,
        background = Brush.linearGradient(arrayListOf(getColors().gradientColor, getColors().gradientColor)),
        modifier = modifier.height(40.dp),
        textAlign = TextAlign.Center,
        contentPadding = PaddingValues(start = 10.dp, end = 10.dp),
        cornerRadius = 8.dp,
        onClick = onClick
    )
}

/**
 * Uses a material3 TextButton directly rather than ColoredButton, with a fixed white container and
 * accent-colored content.
 */
@Composable
internal fun roundedButton(text: String, onClick: () -> Unit, modifier: Modifier) {
    // The clip follows the height, cutting the 40dp button to 8dp rounded corners, and zero
    // content padding lets the text use the full width.
    TextButton(
        onClick = onClick,
        modifier = modifier.height(40.dp).clip(RoundedCornerShape(8.dp)),
        colors = ButtonDefaults.textButtonColors(containerColor = Color.White, contentColor = getColors().accentText),
        contentPadding = PaddingValues(0.dp)
    ) {
        // 15sp normal-weight text, smaller than the 16sp used by the other buttons.
        Text(
            text = text,
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal
        )
    }
}
