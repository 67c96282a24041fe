package app.ui.textfield

import androidx.annotation.StringRes
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp
import text.AdaptiveText as ShrinkingText

/**
 * The app's text composables, all drawn by [text.AdaptiveText]: text that shrinks step by step to
 * fit when a minimum size is given. Callers name the same settings differently (fontSize or
 * textSize, textAlign, alignment or horizontalAlignment, textStyle); each form below takes the
 * names its callers use. The compiled-Compose Java calls the form with packed values.
 */
object TextComposables {

    @Composable
    fun AdaptiveText(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        textSize: TextUnit = TextUnit.Unspecified,
        fontWeight: FontWeight? = null,
        fontFamily: FontFamily? = null,
        textAlign: TextAlign? = null,
        horizontalAlignment: TextAlign? = null,
        overflow: TextOverflow = TextOverflow.Clip,
        maxLines: Int = Int.MAX_VALUE,
        fontSizeMin: TextUnit = TextUnit.Unspecified,
        textStyle: TextStyle = LocalTextStyle.current,
    ) {
        ShrinkingText(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = if (fontSize.isSpecified) fontSize else textSize,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            textAlign = textAlign ?: horizontalAlignment,
            overflow = overflow,
            maxLines = maxLines,
            minFontSize = fontSizeMin,
            style = textStyle,
        )
    }

    @Composable
    fun AdaptiveText(
        @StringRes text: Int,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontWeight: FontWeight? = null,
        textAlign: TextAlign? = null,
    ) {
        AdaptiveText(stringResource(text), modifier, color, fontSize, fontWeight = fontWeight, textAlign = textAlign)
    }

    /** [fontSize] in sp wins when it is a number; NaN leaves the size to [textSize]. */
    @Composable
    fun AdaptiveText(
        text: String,
        color: Color,
        fontSize: Float,
        textSize: TextUnit,
        fontFamily: FontFamily?,
        alignment: TextAlign?,
        maxLines: Int,
        textStyle: TextStyle,
    ) {
        AdaptiveText(
            text = text,
            color = color,
            fontSize = if (fontSize.isNaN()) textSize else fontSize.sp,
            fontFamily = fontFamily,
            textAlign = alignment,
            maxLines = maxLines,
            textStyle = textStyle,
        )
    }

    /**
     * The form the compiled-Compose Java calls: colour and sizes as their packed Long values, the
     * alignment and font style boxed ([fontStyle] holds the slot after the size that the callers'
     * default masks count; the text does not use it). [minFontSize] in sp above 0 lets the text
     * shrink down to it, and [autoSize] lets it shrink by [autoSizeStep] at a time to half its size.
     */
    @JvmStatic
    @Composable
    fun AdaptiveText(
        text: String,
        modifier: Modifier? = null,
        color: Long = 0L,
        minFontSize: Float = 0f,
        fontSize: Long = 0L,
        fontStyle: Any? = null,
        fontWeight: FontWeight? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: Long = 0L,
        textDecoration: TextDecoration? = null,
        textAlign: Any? = null,
        lineHeight: Long = 0L,
        overflow: Int = 1,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        onTextLayout: ((TextLayoutResult) -> Unit)? = null,
        style: TextStyle? = null,
        autoSize: Boolean = false,
        autoSizeStep: Long = 0L,
    ) {
        val size = unpackTextUnit(fontSize)
        ShrinkingText(
            text = text,
            modifier = modifier ?: Modifier,
            color = if (color == 0L) Color.Unspecified else Color(color.toULong()),
            fontSize = size,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = unpackTextUnit(letterSpacing),
            textAlign = textAlign as? TextAlign,
            lineHeight = unpackTextUnit(lineHeight),
            overflow = when (overflow) { 2 -> TextOverflow.Ellipsis; 3 -> TextOverflow.Visible; else -> TextOverflow.Clip },
            softWrap = softWrap,
            maxLines = maxLines,
            minFontSize = when {
                minFontSize > 0f -> minFontSize.sp
                autoSize && size.isSpecified -> (size.value / 2).sp
                else -> TextUnit.Unspecified
            },
            style = style ?: LocalTextStyle.current,
        )
    }

    /** The same text under the name the magic prompt uses. */
    @JvmStatic
    @Composable
    fun Text(
        text: String,
        modifier: Modifier? = null,
        color: Long = 0L,
        minFontSize: Float = 0f,
        fontSize: Long = 0L,
        fontStyle: Any? = null,
        fontWeight: FontWeight? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: Long = 0L,
        textDecoration: TextDecoration? = null,
        textAlign: Any? = null,
        lineHeight: Long = 0L,
        overflow: Int = 1,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        onTextLayout: ((TextLayoutResult) -> Unit)? = null,
        style: TextStyle? = null,
        autoSize: Boolean = false,
        autoSizeStep: Long = 0L,
    ) {
        AdaptiveText(
            text, modifier, color, minFontSize, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration,
            textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style, autoSize, autoSizeStep,
        )
    }

    @Composable
    fun AdaptiveTextWithDefaults(
        @StringRes resId: Int,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        fontSize: TextUnit = 14.sp,
        fontWeight: FontWeight? = null,
        textAlign: TextAlign? = null,
        lineHeight: TextUnit = TextUnit.Unspecified,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        autoSize: Boolean = false,
        autoSizeStep: TextUnit = TextUnit.Unspecified,
    ) {
        ShrinkingText(
            text = stringResource(resId),
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = textAlign,
            lineHeight = lineHeight,
            softWrap = softWrap,
            maxLines = maxLines,
            minFontSize = if (autoSize && fontSize.isSpecified) (fontSize.value / 2).sp else TextUnit.Unspecified,
        )
    }

    /** [minFontSize] in sp above 0 lets the text shrink down to it. */
    @Composable
    fun AdaptiveTextWithDefaults(
        @StringRes text: Int,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        minFontSize: Float = 0f,
        fontSize: TextUnit = 14.sp,
        fontWeight: FontWeight? = null,
    ) {
        AdaptiveTextWithDefaults(stringResource(text), modifier, color, minFontSize, fontSize, fontWeight)
    }

    @Composable
    fun AdaptiveTextWithDefaults(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        minFontSize: Float = 0f,
        fontSize: TextUnit = 14.sp,
        fontWeight: FontWeight? = null,
    ) {
        ShrinkingText(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            minFontSize = if (minFontSize > 0f) minFontSize.sp else TextUnit.Unspecified,
        )
    }

    /** A TextUnit from its packed form: the unit in bits 32-39 (1 sp, 2 em), the value below. */
    private fun unpackTextUnit(packed: Long): TextUnit {
        val value = Float.fromBits((packed and 0xffffffffL).toInt())
        return when (packed and 0xff00000000L) {
            0x100000000L -> value.sp
            0x200000000L -> value.em
            else -> TextUnit.Unspecified
        }
    }
}
