/*
 * Draws a trim handle as a full-height white bar of the given width, rounded only on its end
 * corners, with a small dark grip centred on it.
 */
package com.lormeren.video.business.trim

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun TrimHandleContent(width: Dp, cornerRadius: Dp) {
    // Clipping comes before the background, so the white fill takes the end-rounded shape, which
    // moves sides in right-to-left layouts; the grip's 999.dp radius is far above its 2 by 12 dp
    // size, so it is drawn as a pill.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .width(width)
            .clip(
                RoundedCornerShape(
                    topEnd = cornerRadius,
                    bottomEnd = cornerRadius
                )
            )
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        // Grip indicator in the middle of the handle
        Box(
            modifier = Modifier
                .width(2.dp)
                .height(12.dp)
                .clip(RoundedCornerShape(999.dp))
                .background(Color(0xFF14161A))
        )
    }
}
