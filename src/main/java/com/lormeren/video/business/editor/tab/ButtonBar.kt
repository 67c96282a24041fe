/*
 * Draws a 44dp editing bar under a 6dp gap, with cancel at the start, confirm at the end and a
 * tips caption centred between them, all tinted by isSelect. Tapping the two labels calls
 * onCloseClick and onConfirmClick, and the caption takes no input.
 */
package com.lormeren.video.business.editor.tab

import text.AdaptiveText
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier as ComposeModifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import widget.ResourceText
import androidx.compose.material3.MaterialTheme

/**
 * Button Bar
 */
@Composable
fun ButtonBar(modifier: ComposeModifier, onCloseClick: () -> Unit, onConfirmClick: () -> Unit,isSelect:Boolean){
    Column(modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The 6dp spacer plus the 44dp box gives the bar a total height of 50dp.
        Spacer(modifier = ComposeModifier.height(6.dp))
        // The three texts share one Box and are placed only by alignment, so nothing keeps the
        // centred caption clear of the side labels.
        Box(ComposeModifier.fillMaxWidth().height(44.dp)){
            // With isSelect both labels use the primary colour, and otherwise the secondary one;
            // the caption instead falls back to tertiary.
            val cancelColor = if (isSelect) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary
            // Setting indication to null removes the ripple, and the remembered interaction source
            // keeps the same instance across recompositions.
            ResourceText(id = R.string.cancel, modifier = ComposeModifier.align(Alignment.CenterStart).padding(start = 16.dp)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onCloseClick() },
                color = cancelColor, fontSizeSp = 24.sp)

            val confirmColor = if (isSelect) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary
            ResourceText(id = R.string.confirm, modifier = ComposeModifier.align(Alignment.CenterEnd).padding(end = 16.dp)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onConfirmClick() },
                color = confirmColor, fontSizeSp = 24.sp)
            val tipsColor = if (isSelect) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.tertiary
            AdaptiveText(text = R.string.graffiti_tips, modifier = ComposeModifier.align(Alignment.Center),
                color = tipsColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        }
    }
}
