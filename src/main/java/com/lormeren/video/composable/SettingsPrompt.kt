/*
 * Shows a centred prompt with a lock image, a message from R.string.manage_storage_perm and a
 * pill-shaped button labelled from R.string.settings. The caller's modifier goes on the outer
 * full-size box. Tapping the button only calls onOpenSettings; what happens next is up to the
 * caller.
 */
package com.lormeren.video.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import widget.AppText

object SettingsPrompt {
    /**
     * Fixed colours used instead of theme colours. They stay the same in light and dark themes.
     */
    private val titleColor = Color(0xFF767580)
    private val buttonColor = Color(0xFFF3F5F0)

    @Composable
    fun showSettingsPrompt(
        modifier: Modifier = Modifier,
        onOpenSettings: () -> Unit
    ) {
        // The caller's modifier is applied first, then fillMaxSize. Extra size constraints from
        // the caller still limit the box.
        Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Padding comes before widthIn, so the content is at most 300dp wide with 32dp on each
            // side. On a screen narrower than 364dp the padding takes space first.
            Column(
                Modifier.padding(horizontal = 32.dp).widthIn(max = 300.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The image and message form their own group with 8dp between them. The outer
                // column puts 24dp between this group and the button.
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A null contentDescription makes accessibility services treat the lock as
                    // decoration. Crop fills the 60dp square without keeping the whole image
                    // visible.
                    Image(painter = painterResource(id = R.drawable.lock),
                        contentDescription = null,
                        modifier = Modifier.size(60.dp),
                        contentScale = ContentScale.Crop
                    )
                    AppText(
                        text = stringResource(id = R.string.manage_storage_perm),
                        modifier = Modifier.fillMaxWidth(),
                        color = titleColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                }

                // The interaction source is remembered so that it survives recomposition.
                val interactionSource = remember { MutableInteractionSource() }
                // The 999dp corner radius is larger than half of the 48dp height. Compose shrinks
                // oversized corners, so both ends become full semicircles. Clip comes before
                // background and clickable, so the fill and the touch area both follow the pill
                // shape. The null indication means no ripple or pressed state appears on tap.
                Box(
                    Modifier
                        .width(140.dp)
                        .height(48.dp)
                        .clip(RoundedCornerShape(999.dp))
                        .background(color = buttonColor)
                        .clickable(interactionSource, null, onClick = onOpenSettings),
                    contentAlignment = Alignment.Center
                ) {
                    // The label colour is fixed to black, matching the fixed button fill rather
                    // than the theme.
                    AppText(
                        text = stringResource(id = R.string.settings),
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

}
