package text

import androidx.annotation.StringRes
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp
import theme.themeColors

/**
 * Text that shrinks to fit: while the laid-out text overflows its bounds, the font size steps
 * down by 1sp until [minFontSize] (when given); the text is drawn once the size has settled.
 * Without a [minFontSize] it is plain Text. New text or a new size starts again from [fontSize].
 */
@Composable
fun AdaptiveText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minFontSize: TextUnit = TextUnit.Unspecified,
    style: TextStyle = LocalTextStyle.current,
) {
    val startSize = if (fontSize.isSpecified) fontSize else style.fontSize
    val canShrink = minFontSize.isSpecified && startSize.isSpecified && startSize.value > minFontSize.value
    val size = remember(text, startSize) { mutableStateOf(startSize) }
    val settled = remember(text, startSize) { mutableStateOf(!canShrink) }
    Text(
        text = text,
        modifier = if (canShrink) modifier.drawWithContent { if (settled.value) drawContent() } else modifier,
        color = color,
        fontSize = size.value,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = { result ->
            if (canShrink && !settled.value) {
                val overflowing = result.didOverflowWidth || result.didOverflowHeight
                val next = (size.value.value - 1f).coerceAtLeast(minFontSize.value)
                if (overflowing && next < size.value.value) size.value = next.sp else settled.value = true
            }
        },
        style = style,
    )
}

@Composable
fun AdaptiveText(
    @StringRes text: Int,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minFontSize: TextUnit = TextUnit.Unspecified,
    style: TextStyle = LocalTextStyle.current,
) {
    AdaptiveText(
        stringResource(text), modifier, color, fontSize, fontWeight, fontFamily, letterSpacing,
        textAlign, lineHeight, overflow, softWrap, maxLines, minFontSize, style,
    )
}

/** [AdaptiveText] in the theme's content colour at 14sp unless told otherwise. */
@Composable
fun AdaptiveTextWithDefaults(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = themeColors.content,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    AdaptiveText(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        maxLines = maxLines,
    )
}

@Composable
fun AdaptiveTextWithDefaults(
    @StringRes text: Int,
    modifier: Modifier = Modifier,
    color: Color = themeColors.content,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    AdaptiveTextWithDefaults(
        stringResource(text), modifier, color, fontSize, fontWeight, textAlign, lineHeight, maxLines, overflow,
    )
}
