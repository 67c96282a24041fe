/*
 * Composable overlay for the edit studio that reads two state flows from the studio state holder,
 * an optional tip string resource and a body detection progress value, and recomposes when either
 * changes. While progress lies strictly between 0.1 and 0.99 it shows a top-centred pill with a
 * determinate spinner and a processing label; otherwise it shows the tip in a pill, or nothing
 * when no tip is set. Both pills use half-transparent black backgrounds with white 12 sp medium
 * text, inside the given padding.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import theme.appColors

// Shows the body detection progress while it runs, otherwise the current tip if there is one
@Composable
fun RenderProcessingOverlay(
    paddingValues: PaddingValues,
    modifier: Modifier,
    studioStateHolder: BaseEditStudioStateHolder,
) {
    // collectAsState keeps each flow subscribed while this composable stays in composition.
    val tips by studioStateHolder.showTips.collectAsState()
    val progress by studioStateHolder.bodyDetectionLoadingValue.collectAsState()
    Box(
        modifier = modifier.padding(paddingValues),
    ) {
        // Both bounds are exclusive: 0.5 shows the spinner, while 0.1, 0.05, 0.99 or 1.0 fall
        // through to the tip branch.
        if (progress < 0.99f && progress > 0.1f) {
            Row(
                modifier =
                    Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 12.dp)
                        .height(30.dp)
                        .background(color = appColors().black.copy(alpha = 0.5f), shape = RoundedCornerShape(percent = 50)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                // The progress lambda reads the same collected value the condition tested, so the
                // ring fill matches it.
                CircularProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.size(25.dp).padding(start = 10.dp, top = 5.dp, bottom = 5.dp),
                    color = appColors().white,
                    strokeWidth = 2.dp,
                )
                Text(
                    text = stringResource(R.string.processing),
                    modifier = Modifier.padding(horizontal = 10.dp),
                    color = appColors().white,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        } else {
            // tips is a nullable string resource id; null draws nothing in this branch.
            tips?.let { tipsRes ->
                Box(
                    modifier =
                        Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = 12.dp)
                            .fillMaxWidth()
                            .height(62.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Background comes before padding, so the pill extends 12 dp sideways and 8 dp
                    // vertically around the text.
                    Text(
                        text = stringResource(tipsRes),
                        modifier =
                            Modifier
                                .background(color = appColors().black.copy(alpha = 0.5f), shape = RoundedCornerShape(percent = 50))
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                        color = appColors().white,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
    }
}
