/*
 * Shows a progress strip for video enhancement. EnhanceProgressCover passes the state holder's
 * enhanceProgress flow to EnhanceProgressBar, which collects it and draws nothing while the value
 * is null. For a non-null value it places a translucent black box, 36dp tall, below the top
 * padding, the time ruler and a further 44dp. Inside the box are a 2dp red bar whose width is the
 * clamped fraction and a centered label holding the localized text plus a percentage.
 */
@file:JvmName("EnhanceProgressCoverViewKt")

package com.lormeren.video.business.editor.cover

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lormeren.video.R
import com.lormeren.video.business.editor.VideoStudioStateHolder
import kotlinx.coroutines.flow.StateFlow
import com.lormeren.video.utils.resString

@Composable
fun EnhanceProgressCover(
    paddingValues: PaddingValues,
    studioStateHolder: VideoStudioStateHolder,
) {
    EnhanceProgressBar(paddingValues, studioStateHolder.enhanceProgress)
}

@Composable
fun EnhanceProgressBar(
    paddingValues: PaddingValues,
    enhanceProgress: StateFlow<Float?>,
) {
    val progress = enhanceProgress.collectAsState().value
    // A null value hides the whole strip, while any Float, even 0, shows it.
    if (progress == null) return

    // Worked example: with 24dp of top padding the offset is TimeRulerHeight + 68dp, and it
    // becomes the top margin in ProgressLabelConstraints.
    val timeRulerTop = paddingValues.calculateTopPadding() + TimeRulerHeight + 44.dp

    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        val (progressBar) = createRefs()

        Box(
            modifier = Modifier
                .constrainAs(progressBar, ProgressLabelConstraints(timeRulerTop))
                .background(Color(0x40000000), shape = RectangleShape)
        ) {
            // The fraction is clamped to 0..1 before sizing, so 0.37 fills 37% of the box width
            // and 1.5 fills all of it.
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress.coerceIn(0f, 1f))
                    .height(2.dp)
                    .background(color = Color(0xFFFA4F41), shape = RectangleShape)
            )
            // toInt truncates, so 0.999 shows 99% and 100% appears only once progress reaches 1 or
            // more; a negative value shows 0%.
            val percent = (progress.coerceIn(0f, 1f) * 100).toInt()
            Text(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(),
                text = "${R.string.aitools_generatingvideo.resString()}... $percent%",
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 18.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
