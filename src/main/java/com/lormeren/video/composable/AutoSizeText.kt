package com.lormeren.video.composable

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object AutoSizeText {
    /**
     * The call form of the screens: textColor is another name for color, and a fontSize inside
     * the range is the size to start shrinking from.
     */
    @Composable
    operator fun invoke(
        text: String,
        fontSizeRange: FontSizeRange,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        fontWeight: FontWeight? = null,
        textAlign: TextAlign? = null,
        lineHeight: TextUnit = TextUnit.Unspecified,
        maxLines: Int = Int.MAX_VALUE,
        fontSize: TextUnit = TextUnit.Unspecified,
        textColor: Color = Color.Unspecified,
    ) {
        val range = if (fontSize.isSp && fontSize.value > fontSizeRange.minValue && fontSize.value < fontSizeRange.maxValue) {
            FontSizeRange(fontSizeRange.minValue.sp, fontSize)
        } else {
            fontSizeRange
        }
        autoSizeText(
            text = text,
            fontSizeRange = range,
            modifier = modifier,
            color = if (color.isSpecified) color else textColor,
            fontWeight = fontWeight,
            textAlign = textAlign,
            lineHeight = lineHeight,
            maxLines = maxLines,
        )
    }

    @JvmStatic
    @JvmName("Content")
    @Composable
    fun autoSizeText(
        text: String,
        fontSizeRange: FontSizeRange,
        modifier: Modifier = Modifier,
        color: Color,
        fontWeight: FontWeight? = null,
        letterSpacing: TextUnit = TextUnit.Unspecified,
        textAlign: TextAlign? = null,
        lineHeight: TextUnit = TextUnit.Unspecified,
        overflow: TextOverflow = TextOverflow.Clip,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        style: TextStyle = LocalTextStyle.current
    ) {
        // Starts at the maximum and is only ever lowered. New text or a new range resets it to
        // the maximum.
        val fontSize = remember(text, fontSizeRange) { mutableStateOf(fontSizeRange.maxValue) }
        // Stays false until the callback settles, which keeps the text hidden during the
        // intermediate layouts.
        val shrunk = remember(text, fontSizeRange) { mutableStateOf(false) }

        // Rebuilt when fontSizeRange or the state objects change. It writes to those state
        // objects, so stepping continues from the current size.
        val onTextLayout = remember(fontSizeRange, fontSize, shrunk) {
            AutoSizeTextCallback(fontSizeRange, fontSize, shrunk)
        }
        // An explicit fontSize overrides any size set in style.
        Text(
            text = text,
            // The text stays hidden until its font size has settled.
            modifier = modifier.drawWithContent { if (shrunk.value) drawContent() },
            color = color,
            fontSize = fontSize.value.sp,
            fontWeight = fontWeight,
            letterSpacing = letterSpacing,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            onTextLayout = onTextLayout,
            style = style
        )
    }
}
