/*
 * Renders a bottom-anchored dialog whose rounded sheet shows a bold heading, a message built by
 * formatting a string resource with the given price string, and a full-width button followed by a
 * gradient box. The sheet is pinned to the bottom of a fixed-height box, and a weighted spacer
 * pushes the button to the foot of the sheet. A preview function renders the dialog for tooling,
 * and the file annotation makes the JVM class name PriceDialogKt.
 */
@file:JvmName("PriceDialogKt")
package com.lormeren.video.business.subscription

import android.view.Gravity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import app.compose.layout.generalGradientBox
import text.AdaptiveText
import theme.themeColors
import com.lormeren.video.composable.AppDialog
import com.lormeren.video.composable.ColoredButton

@Composable
fun PriceDialog(priceString: String) {
    // The window sits at the bottom gravity, and turning off the platform default width lets the
    // content span the screen width. Back press may dismiss the dialog, but taps outside it never
    // do.
    AppDialog(
        framWindowStyleId = 2131951918,
        windowGravity = Gravity.BOTTOM,
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // The price string is substituted into the resource's format argument, so the message is
        // recomputed whenever a different price is passed.
        val dialogMessage = stringResource(2131886894, priceString)
        // The 310dp height bounds the sheet, and the column inside is aligned to its bottom
        // centre.
        Box(
            modifier = Modifier
                .height(310.dp)
                .onGloballyPositioned { },
        ) {
            // Sheet with rounded top corners pinned to the bottom of the box
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .background(
                        color = themeColors.background,
                        shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The heading is given a resource id rather than text, and its minFontSize (12sp)
                // is below its fontSize (14sp), unlike the message, where both are 12sp.
                AdaptiveText(
                    text = 2131886896,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp),
                    color = themeColors.text,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    minFontSize = 12.sp,
                )
                AdaptiveText(
                    text = dialogMessage,
                    modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 10.dp, end = 20.dp),
                    color = themeColors.text,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    minFontSize = 12.sp,
                )
                // With weight, the spacer takes the height left in the bounded column, so the
                // button and gradient box end up at the bottom of the 310dp sheet.
                Spacer(Modifier.fillMaxSize().weight(1f))
                // button
                ColoredButton(
                    textId = 2131886327,
                    color = themeColors.text,
                    backgroundColor = themeColors.background,
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    cornerRadius = 8.dp,
                    onClick = {},
                )
                // Laid out directly below the button in the column, it uses the same 8dp corner
                // radius as the button.
                generalGradientBox(cornerRadius = 8.dp)
            }
        }
    }
}

/**
 * Tooling-only entry point that renders the dialog without any caller.
 */
@Preview
@Composable
fun PriceDialogPreview() {
    PriceDialog(priceString = "")
}
