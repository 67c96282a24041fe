/*
 * Builds a bottom sheet for choosing where to share a video. SharePlatformContent places
 * everything inside AppDialog, anchored to the bottom with a bottom animation style. It draws a
 * fixed-height panel with a title, a horizontally scrolling row of platform items and a Close
 * button. Tapping an item sends that SharePlatform to onClickSharePlatform, while both the Back
 * key and the Close button route to onCancel. ShowSharePlatforms renders the sheet with every enum
 * value and empty handlers.
 */
@file:JvmName("SharePlatformDialog")

package com.lormeren.video.dialog

import android.view.Gravity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.lormeren.video.R
import com.lormeren.video.business.save.SharePlatform
import com.lormeren.video.composable.AppDialog
import com.lormeren.video.composable.SharePlatformItem
import text.AdaptiveText
import text.AdaptiveTextWithDefaults
import theme.LightAppColors
import widget.VerticalSpacer

// Shows the dialog with every platform and no-op handlers.
@Composable
fun ShowSharePlatforms() {
    // The row lists the platforms in the enum's declaration order, because values() returns them
    // in that order.
    SharePlatformContent(
        enabled = true,
        sharePlatforms = SharePlatform.values().toList(),
        onClickSharePlatform = {},
        onCancel = {},
    )
}

/**
 * enabled is passed through as the dialog's dark theme, and onCancel handles both system
 * dismissal and the Close button.
 */
@Composable
fun SharePlatformContent(
    enabled: Boolean = false,
    titleRes: Int = R.string.key_share_your_video_to,
    sharePlatforms: List<SharePlatform>,
    onClickSharePlatform: (SharePlatform) -> Unit,
    onCancel: () -> Unit
) {
    // With dismissOnClickOutside false, a tap outside the panel does nothing, so Back and Close
    // are the only ways to cancel. usePlatformDefaultWidth false removes the platform's default
    // dialog width, letting the panel's fillMaxWidth reach the screen edges.
    AppDialog(
        darkTheme = enabled,
        framWindowStyleId = R.style.Animation_Bottom_Dialog,
        windowGravity = Gravity.BOTTOM,
        onDismissRequest = onCancel,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        content = {
            Box(modifier = Modifier.fillMaxSize()) {
                // The 234dp panel hugs the bottom of the full-size box and rounds only its top
                // corners. The top padding is applied after the background, so the color fills all
                // 234dp while children start 16dp lower, inside a 218dp area.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(234.dp)
                        .align(Alignment.BottomCenter)
                        .background(
                            LightAppColors.background,
                            RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                        )
                        .padding(top = 16.dp, bottom = 0.dp)
                ) {
                    Column(modifier = Modifier.align(Alignment.TopCenter)) {
                        // The title gets a resource id rather than a string. Its 16dp horizontal
                        // padding lines it up with the first item of the row below.
                        AdaptiveTextWithDefaults(
                            text = titleRes,
                            modifier = Modifier.padding(horizontal = 16.dp),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                        )

                        VerticalSpacer(18)

                        // The content padding insets the first and last items by 16dp but still
                        // lets items scroll to the panel edges. spacedBy adds 16dp only between
                        // neighboring items.
                        LazyRow(
                            contentPadding = PaddingValues(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                        ) {
                            // Each item's click lambda captures its own sharePlatform, so the
                            // callback always receives the platform that was tapped.
                            items(sharePlatforms) { sharePlatform ->
                                SharePlatformItem(
                                    sharePlatform = sharePlatform,
                                    onClick = { onClickSharePlatform(sharePlatform) }
                                )
                            }
                        }
                    }

                    // This box overlaps the Column in the same padded area and places the button
                    // with a fixed 146dp top offset instead of stacking it after the row. Its
                    // position therefore does not depend on the Column's height. In panel terms,
                    // the 48dp button spans from 16 + 146 = 162dp to 210dp, leaving 24dp below it.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 16.dp, top = 146.dp, end = 16.dp)
                    ) {
                        // The button reuses onCancel, so closing from here behaves the same as a
                        // Back-key dismissal.
                        Button(
                            onClick = { onCancel() },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp),
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = LightAppColors.surface,
                                contentColor = Color.White
                            ),
                            contentPadding = ButtonDefaults.ContentPadding,
                        ) {
                            // The text color is set explicitly to white, matching the button's
                            // content color.
                            AdaptiveText(
                                text = R.string.text_widget_action_close,
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
            }
        }
    )
}
