/*
 * Shows a modal overlay while a watermark is being removed: a full-screen dialog whose content
 * absorbs taps and centers one of two translucent black cards. The compact card holds only the
 * Lottie animation. The large card adds a no-ads icon that cancels and a removing-watermark label.
 * The caller learns of cancellation only through onCancel, either from a permitted dismiss request
 * or from the icon.
 */
package com.lormeren.video.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.draw.clip
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.shape.RoundedCornerShape
import com.lormeren.video.R
import com.lormeren.video.composable.AppDialog
import androidx.compose.runtime.currentComposer
import com.lormeren.video.composable.LottieOverlayKt
import theme.AppTheme
import widget.AppText

/**
 * large picks which card is drawn; cancelable gates only the dialog's dismiss request, not the
 * icon in the large card.
 */
@Composable
fun WatermarkDialog(
    large: Boolean = false,
    cancelable: Boolean = false,
    onCancel: () -> Unit = {},
) {
    // Back press and outside taps are disabled as dismiss triggers. usePlatformDefaultWidth =
    // false lets the content grow past the platform's default dialog width, so the tap-absorbing
    // layer can fill the screen.
    AppDialog(
        onDismissRequest = { if (cancelable) onCancel() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Full-screen layer that swallows taps without showing an indication
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                ),
            contentAlignment = Alignment.Center,
        ) {
            if (large) {
                // Fixed 150 by 144dp card. Its stacked heights of 12 + 16 + 8 + 40 + 16 come to
                // 92dp, leaving 52dp for the label.
                Column(
                    modifier = Modifier
                        .size(width = 150.dp, height = 144.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(AppTheme.palette.black.copy(alpha = 0.7f)),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(modifier = Modifier.height(12.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // Tapping the icon calls onCancel directly without checking cancelable, so
                        // in the large card it always cancels.
                        Image(
                            painter = painterResource(id = R.drawable.ic_no_ads),
                            contentDescription = null,
                            modifier = Modifier
                                .size(16.dp)
                                .clickable {
                                    onCancel()
                                },
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    LottieOverlayKt.LottieOverlay(Modifier.size(40.dp), false, currentComposer, 0, 0)
                    Spacer(modifier = Modifier.height(16.dp))
                    AppText(
                        textRes = R.string.watermark_removing,
                        color = AppTheme.colors.text,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            } else {
                // Compact 72dp square holding only the 40dp animation, which leaves 16dp on each
                // side. It has no cancel control, so here onCancel runs only on a dismiss request
                // while cancelable is true.
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(AppTheme.palette.black.copy(alpha = 0.7f)),
                    contentAlignment = Alignment.Center,
                ) {
                    LottieOverlayKt.LottieOverlay(Modifier.size(40.dp), false, currentComposer, 0, 0)
                }
            }
        }
    }
}

/**
 * Shows the large card with cancelable set and the default no-op onCancel.
 */
@Preview
@Composable
fun WatermarkDialogPreview() {
    WatermarkDialog(
        large = true,
        cancelable = true,
    )
}
