/*
 * Shows the call-to-action label as medium-weight black 15sp text.
 */
package com.lormeren.video.business.rmbg

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import widget.Text as StyledText

internal object ButtonTextContent {
    /**
     * Declared as a RowScope extension so it can be passed straight into a Row-based content slot,
     * such as a Material Button's content lambda.
     */
    @Composable
    operator fun RowScope.invoke() {
        StyledText(
            text = stringResource(R.string.cloudgraphics_string_graphics_smartcutoutpiccutout_creatclicknow),
            color = Color.Black,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
