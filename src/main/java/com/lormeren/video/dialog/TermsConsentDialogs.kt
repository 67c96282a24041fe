/*
 * Two consent dialogs for the terms of service and privacy policy: a two-button confirm/cancel
 * dialog and a single-button continue dialog. They share the same private colours and sizes and
 * the same layout, a fixed-width rounded card centred in the dialog window. Each card holds a bold
 * title, a body built by buildTermsString and shown as tappable text, and the action buttons.
 * Tapped spans are routed by their annotation tag to toService or toPrivacy. Each dialog does
 * nothing on its own after a tap beyond invoking the caller's callbacks.
 */
@file:JvmName("TermsConsentDialogs")

package com.lormeren.video.dialog

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.lormeren.video.composable.AppDialog
import com.lormeren.video.composable.ColoredButton
import com.lormeren.video.composable.roundedBackground
import com.lormeren.video.utils.buildTermsString
import theme.LocalDarkTheme
import theme.appColors
import widget.AppText

/**
 * Card fill used by both dialogs when the resolved theme is dark.
 */
private val darkBackground = Color(0xFF14161A)

private val lightBackground = Color(0xFF14161A)

/**
 * Passed to buildTermsString as its first colour and also set as the ClickableText base style, so
 * any span the built string leaves unstyled is drawn in this colour.
 */
private val accentColor = Color(0xFF767980)

/**
 * Passed to buildTermsString as its second colour.
 */
private val secondaryTextColor = Color(0xFFBDC0C6)

/**
 * Shared by the confirm dialog's button row and the next dialog's single button, so both dialogs
 * give their actions the same height.
 */
private val buttonRowHeight    = 48.dp
/**
 * Passed as cornerRadius to every button in this file.
 */
private val buttonSpacing      = 24.dp

@Preview
@Composable
fun PreviewConfirmDialog() {
    // Enabled with no-op callbacks, so taps on links or buttons in the preview have no effect.
    ConfirmDialog(true, {}, {}, {}, {})
}

/**
 * Back press and outside taps are turned off in DialogProperties, and any dismiss request
 * AppDialog still raises is treated the same as pressing cancel.
 */
@Composable
fun ConfirmDialog(
    enabled: Boolean = false,
    toService: () -> Unit,
    toPrivacy: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // Previews have no app theme provider, so they follow the system setting.
    val isDark = if (LocalInspectionMode.current) isSystemInDarkTheme() else LocalDarkTheme.current
    // Picks the card fill from the theme resolved just above.
    val background = if (isDark) darkBackground else lightBackground
    AppDialog(
        true,
        enabled,
        onDismissRequest = { onCancel() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = true,
        ),
    ) {
        // Read inside the dialog content so button and text colours come from the theme in effect
        // there.
        val colors = appColors()
        // The Box spans the whole dialog window only to centre the 291dp card. wrapContentHeight
        // lets the card grow with the body text.
        Box(modifier = Modifier.fillMaxSize()) {
            // roundedBackground comes before padding, so the fill covers the 16dp inset and the
            // content sits inside it.
            Column(
                modifier = Modifier
                    .width(291.dp)
                    .wrapContentHeight()
                    .align(Alignment.Center)
                    .roundedBackground(background, RoundedCornerShape(28.dp))
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                AppText(
                    2131886700,
                    color = colors.textColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(12.dp))

                // Rebuilt on every recomposition from the string resource. Its annotation tags
                // must match the "Services" and "Privacy" cases in the click handler below.
                val linkedText = buildTermsString(
                    stringResource(2131886962),
                    accentColor,
                    secondaryTextColor,
                    14.sp,
                    true,
                )
                // getStringAnnotations(offset, offset) returns the annotations covering the tapped
                // character. Only the first one decides the action, and taps on untagged text or
                // other tags do nothing. For example, a tap at offset 10 inside a range tagged
                // "Privacy" calls toPrivacy.
                ClickableText(
                    text = linkedText,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(color = accentColor, fontSize = 14.sp),
                    onClick = { offset ->
                        linkedText.getStringAnnotations(offset, offset).firstOrNull()?.let { annotation ->
                            when (annotation.tag) {
                                "Services" -> toService()
                                "Privacy" -> toPrivacy()
                            }
                        }
                    },
                )

                Spacer(Modifier.height(24.dp))

                // Each button takes weight 1f. The card is 291dp wide with 16dp padding on each
                // side, leaving 259dp. Minus the 12dp gap that is 247dp, so each button gets
                // 123.5dp.
                Row(
                    modifier = Modifier.fillMaxWidth().height(buttonRowHeight),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Cancel action: white label on the secondary button colour.
                    ColoredButton(
                        2131886349,
                        Color.White,
                        colors.secondaryButtonColor,
                        Modifier.weight(1f).fillMaxHeight(),
                        16.sp,
                        FontWeight.Bold,
                        cornerRadius = buttonSpacing,
                        onClick = { onCancel() },
                    )
                    // Confirm action: black label on the primary button colour.
                    ColoredButton(
                        2131886348,
                        Color.Black,
                        colors.primaryButtonColor,
                        Modifier.weight(1f).fillMaxHeight(),
                        16.sp,
                        FontWeight.Bold,
                        cornerRadius = buttonSpacing,
                        onClick = { onConfirm() },
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewNextDialog() {
    NextDialog(true, {}, {}, {})
}

/**
 * Single-action variant. Any dismiss request AppDialog raises is routed to onNext, so dismissing
 * counts as moving on.
 */
@Composable
fun NextDialog(
    enabled: Boolean = false,
    toService: () -> Unit,
    toPrivacy: () -> Unit,
    onNext: () -> Unit,
) {
    // Previews have no app theme provider, so they follow the system setting.
    val isDark = if (LocalInspectionMode.current) isSystemInDarkTheme() else LocalDarkTheme.current
    val background = if (isDark) darkBackground else lightBackground
    AppDialog(
        true,
        enabled,
        onDismissRequest = { onNext() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = true,
        ),
    ) {
        val colors = appColors()
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .width(291.dp)
                    .wrapContentHeight()
                    .align(Alignment.Center)
                    .roundedBackground(background, RoundedCornerShape(28.dp))
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                AppText(
                    2131886700,
                    color = colors.textColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(12.dp))

                // Uses a different body string resource. Link handling is the same as in
                // ConfirmDialog, so tag names must stay in sync in both places.
                val linkedText = buildTermsString(
                    stringResource(2131886523),
                    accentColor,
                    secondaryTextColor,
                    14.sp,
                    true,
                )
                ClickableText(
                    text = linkedText,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(color = accentColor, fontSize = 14.sp),
                    onClick = { offset ->
                        linkedText.getStringAnnotations(offset, offset).firstOrNull()?.let { annotation ->
                            when (annotation.tag) {
                                "Services" -> toService()
                                "Privacy" -> toPrivacy()
                            }
                        }
                    },
                )

                Spacer(Modifier.height(24.dp))

                // Spans the full card width at the same height as the confirm dialog's button row.
                ColoredButton(
                    2131886629,
                    Color.Black,
                    colors.primaryButtonColor,
                    Modifier.fillMaxWidth().height(buttonRowHeight),
                    16.sp,
                    FontWeight.Bold,
                    cornerRadius = buttonSpacing,
                    onClick = { onNext() },
                )
            }
        }
    }
}
