/*
 * Holds shared composable lambdas: two empty ones and a row label that shows an icon glyph, a 4dp
 * gap, then medium-weight 13sp centred text. Each lambda is held by a private object, so every
 * read returns that same instance.
 */
package com.lormeren.video.business.magic.background

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import iconfont.IconFontText as LabelText
import theme.themeColors as currentColors
import widget.AppText as ResourceText

object MagicBackgroundComposables {
    private object NoOpComposableFirst {
        val instance: @Composable () -> Unit = {}
    }

    private object NoOpComposableSecond {
        val instance: @Composable () -> Unit = {}
    }

    private object ButtonLabelComposable {
        /**
         * The RowScope receiver matches a Button's content slot, so the glyph, spacer and text are
         * laid out side by side in one row.
         */
        val instance: @Composable RowScope.() -> Unit = {
            LabelText(
                2131887353,
                color = currentColors.black,
                fontSize = 16.sp
            )
            Spacer(modifier = Modifier.width(4.dp))
            ResourceText(
                2131886592,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Both empty lambdas come from separate holder objects, so they are distinct instances even
     * though neither draws anything.
     */
    val placeholderLambda = NoOpComposableFirst.instance
    val bottomLambda = NoOpComposableSecond.instance
    val buttonLabelLambda = ButtonLabelComposable.instance
}
