/*
 * Supplies the label content for a button row: the R.string.video2_use string drawn in the color
 * given to the constructor at 13sp, semi-bold.
 */
package com.lormeren.video.business.editor.cover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.lormeren.video.R

class TextButtonLabel(private val textColor: Color) {

    @Composable
    operator fun invoke(reuse: RowScope) {
        Text(
            text = stringResource(R.string.video2_use), color = textColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold
        )
    }
}
