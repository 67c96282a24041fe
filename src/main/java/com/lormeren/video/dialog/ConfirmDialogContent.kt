/*
 * Draws a centered confirmation card with a circular badge holding a fixed drawable, a bold
 * centered title and a row of two equally wide buttons. The constructor captures the texts and
 * click callbacks, and Content builds the layout from them each time it is composed. The class
 * keeps no state of its own, so every reaction to a tap comes from the two callbacks passed in.
 */
package com.lormeren.video.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import text.AdaptiveText
import theme.LightAppColors

class ConfirmDialogContent(
    private val title: String,
    private val primaryText: String,
    private val onPrimaryClick: () -> Unit,
    private val secondaryText: String,
    private val onSecondaryClick: () -> Unit
) {

    @Composable
    fun Content() {
        // The full-size box centers the card both horizontally and vertically, whatever the card's
        // height turns out to be.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The card is 78% of the available width. Clip comes before background so the surface
            // color is painted with rounded corners, and padding comes after it so the padded
            // margin still shows that color. Example: a 400dp-wide screen gives a 312dp card and
            // 272dp of content width after the 20dp side paddings.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.78f)
                    .clip(RoundedCornerShape(16.dp))
                    .background(LightAppColors.surface)
                    .padding(horizontal = 20.dp, vertical = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 90dp circle around the 46dp icon leaves a 22dp ring of background color on
                // each side.
                Box(
                    modifier = Modifier
                        .size(90.dp)
                        .clip(CircleShape)
                        .background(LightAppColors.background),
                    contentAlignment = Alignment.Center
                ) {
                    // A null content description makes accessibility services treat the icon as
                    // decorative.
                    Image(
                        painter = painterResource(id = R.drawable.bt_image),
                        contentDescription = null,
                        modifier = Modifier.size(46.dp)
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))
                AdaptiveText(
                    text = title,
                    color = LightAppColors.onBackground,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(24.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        // Both buttons get weight 1f, so they split the row's width minus the 16dp
                        // spacer evenly. With 272dp of content width, each button is (272 - 16) /
                        // 2 = 128dp wide, and the primary button sits at the start.
                        primaryTextButton(
                            modifier = Modifier.weight(1f),
                            text = primaryText,
                            onClick = onPrimaryClick
                        )
                        Spacer(modifier = Modifier.width(16.dp))
                        secondaryTextButton(
                            modifier = Modifier.weight(1f),
                            text = secondaryText,
                            onClick = onSecondaryClick
                        )
                    }
                }
            }
        }
    }

}
