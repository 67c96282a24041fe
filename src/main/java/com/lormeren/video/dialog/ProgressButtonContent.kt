/*
 * Draws a progress dialog body as one centered column inside a full-size box: an animation, an
 * optional percentage line, a caption and an outlined cancel button. The percentage line and the
 * spacer after it appear only when progress is non-null, so an indeterminate state shows just the
 * animation, caption and button. Pressing the button calls onCancel directly. This content holds
 * no state of its own and only reflects the values it was built with.
 */
package com.lormeren.video.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.composable.LottieOverlayKt
import androidx.compose.runtime.currentComposer
import theme.AppColors
import widget.AppText

/**
 * Progress dialog body. Renders the lottie spinner, an optional
 * integer-percent label (only when [progress] is non-null), the caption
 * label, and the cancel button, centered in a full-size box.
 */
internal class ProgressButtonContent(
    private val progress: Float?,
    private val text: String,
    private val onCancel: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        run {
            // fillMaxSize with Center alignment keeps the column in the middle of the available
            // space, whatever the column's own height.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The animation is fixed at 72dp. The composer and the two trailing zero int
                    // arguments are passed explicitly to this call.
                    LottieOverlayKt.LottieOverlay(Modifier.size(72.dp), false, currentComposer, 0, 0)
                    Spacer(modifier = Modifier.height(16.dp))
                    progress?.let {
                        // Progress is clamped to 0..1 before it is scaled, and toInt truncates.
                        // For example, 0.456 shows "45%", 1.3 shows "100%" and -0.2 shows "0%".
                        AppText(
                            text = "${(it.coerceIn(0f, 1f) * 100).toInt()}%",
                            color = AppColors.Default.text,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                        )
                        // This spacer sits inside let, so the 8dp gap disappears together with the
                        // percentage line.
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                    // The caption is always shown, with the same color, size and weight as the
                    // percentage line.
                    AppText(
                        text = text,
                        color = AppColors.Default.text,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The border takes the app theme's outline color, while the label uses
                    // Material's onSurface color. The 8.5dp vertical padding sets the button's
                    // height around the 14sp label.
                    OutlinedButton(
                        onClick = onCancel,
                        shape = RoundedCornerShape(8.dp),
                        border = BorderStroke(1.dp, AppColors.current.outline),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.5.dp),
                    ) {
                        // The button label is always the cancel string resource and does not
                        // depend on the caption text.
                        Text(
                            text = stringResource(id = R.string.cancel),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 14.sp,
                        )
                    }
                }
            }
        }
    }
}
