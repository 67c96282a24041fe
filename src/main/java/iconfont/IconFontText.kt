package iconfont

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import theme.iconFontFamily
import theme.themeColors

/** One glyph of the icon font; with [onClick] it is clickable without a ripple. */
@JvmName("IconFontText")
@Composable
fun IconFontText(
    @StringRes iconRes: Int,
    modifier: Modifier = Modifier,
    color: Color = themeColors.content,
    fontSize: TextUnit = 24.sp,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily = iconFontFamily,
    textAlign: TextAlign? = TextAlign.Center,
    onClick: (() -> Unit)? = null,
) {
    Text(
        text = stringResource(iconRes),
        modifier = if (onClick != null) {
            modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
        } else {
            modifier
        },
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        textAlign = textAlign,
        maxLines = 1,
    )
}
