package com.lormeren.video.business.rmbg

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.F0_2
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.v_2
import androidx.compose.ui.unit.sp
import subscription.compose.StyledText

/**
 * The RowScope receiver means this can only be invoked inside a Row, such as a button's content
 * lambda.
 */
internal object ButtonTextContent {
    @Composable
    operator fun RowScope.invoke() {
        StyledText(
            text = stringResource(R.string.cloudgraphics_string_graphics_smartcutoutpiccutout_creatclicknow),
            color = F0_2.b,
            fontSize = 15.sp,
            fontWeight = v_2.c,
        )
    }
}
