package iconfont

import androidx.annotation.StringRes
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import theme.iconFontFamily
import theme.themeColors

/** One glyph of the icon font, given as its character (e.g. "\ue64f"). */
@Composable
fun IconFont(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = themeColors.content,
    fontSize: TextUnit = 24.sp,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontFamily = iconFontFamily,
        textAlign = TextAlign.Center,
        maxLines = 1,
    )
}

/** One glyph of the icon font, given as the string resource that holds its character. */
@Composable
fun IconFont(
    @StringRes textId: Int,
    modifier: Modifier = Modifier,
    color: Color = themeColors.content,
    fontSize: TextUnit = 24.sp,
) {
    IconFontText(textId, modifier, color, fontSize)
}
