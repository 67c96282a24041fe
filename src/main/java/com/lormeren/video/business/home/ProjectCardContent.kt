/*
 * Draws a centered card with a title, a description and two equal-width pill buttons side by side.
 * The first button calls onActionA and the second calls onActionB. The function only lays out and
 * styles; both actions are handled by the caller.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import com.lormeren.video.R
import com.lormeren.video.extension.noRipperClick

@Composable
private fun ProjectCardContent(
    title: String,
    description: String,
    onActionA: () -> Unit,
    onActionB: () -> Unit
) {
    // The horizontal and vertical padding together give 16dp on every side, so the texts and
    // buttons share the same inner width.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp, bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // fillMaxWidth with TextAlign.Center keeps each wrapped line centered, not just the block.
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Center
        )
        // Fixed gaps of 20dp and 24dp set the vertical rhythm between the title, the description
        // and the buttons.
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = description,
            modifier = Modifier.fillMaxWidth(),
            color = secondaryColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(24.dp))
        // weight(1f) on both boxes splits the width left after the 12dp gap evenly. A 360dp card
        // leaves 328dp inside the padding and 316dp after the gap, so each button is 158dp wide.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The background comes before the click modifier, so the whole 48dp-high pill, not
            // just its label, takes the tap that runs onActionA.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(tealColor, pillShape)
                    .noRipperClick { onActionA() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.txt_start_from_scratch),
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
            // Mirrors the first button but uses lightBlueColor and calls onActionB.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(lightBlueColor, pillShape)
                    .noRipperClick { onActionB() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.txt_open_template),
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
        }
    }
}
