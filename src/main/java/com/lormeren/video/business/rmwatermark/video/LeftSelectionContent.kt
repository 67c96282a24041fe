/*
 * Composable for the left option of a two-way selector: a row holding an icon-font glyph, an 8dp
 * gap and the localized "original" label. Both the glyph and the label take the selected colour
 * only when the stored state is Left, and the unselected colour otherwise.
 */
package com.lormeren.video.business.rmwatermark.video

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.composable.SelectedState
import resources.StringResources
import iconfont.IconFontText as StyledStringResText
import theme.themeColors

/**
 * selectedState is a plain value fixed at construction, not observable state, so a changed
 * selection shows up only when a new instance is created and invoked.
 */
internal class LeftSelectionContent(private val selectedState: SelectedState) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val titleColor = if (selectedState == SelectedState.Left) {
            themeColors.selectedContent
        } else {
            themeColors.unselectedContent
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The glyph is chosen by a string resource id, not an image, and is drawn at 24sp,
            // larger than the 16sp label.
            StyledStringResText(
                iconRes = R.string.subs_watermark_left,
                fontSize = 24.sp,
                color = titleColor,
            )

            Spacer(modifier = Modifier.width(8.dp))

            // TextUnit(16f, Sp) gives the same size as 16.sp.
            Text(
                text = StringResources.getString(R.string.original),
                color = titleColor,
                fontSize = TextUnit(value = 16f, type = TextUnitType.Sp),
                fontWeight = FontWeight.Normal
            )
        }

    }
}
