package com.lormeren.video.business.magic

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

/**
 * Letter members of the foundation facades (ImageKt, SizeKt) that the decompiled bodies of this
 * part call with an explicit composer and default mask; files import them under the facade name.
 */
object FoundationImageOutline {
    /** Image(painter, ...); bits 3..6 of [defaults] take the default alignment, scale, alpha, filter. */
    @JvmStatic
    fun a(
        painter: Painter,
        contentDescription: String?,
        modifier: Modifier?,
        alignment: Alignment?,
        contentScale: ContentScale?,
        alpha: Float,
        colorFilter: ColorFilter?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        val content: @Composable () -> Unit = {
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = if (defaults and 4 != 0 || modifier == null) Modifier else modifier,
                alignment = if (defaults and 8 != 0 || alignment == null) Alignment.Center else alignment,
                contentScale = if (defaults and 16 != 0 || contentScale == null) ContentScale.Fit else contentScale,
                alpha = if (defaults and 32 != 0) DefaultAlpha else alpha,
                colorFilter = if (defaults and 64 != 0) null else colorFilter,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}

object LayoutSizeOutline {
    /** Modifier.height(dp). */
    @JvmStatic
    fun i(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    /** Modifier.width(dp). */
    @JvmStatic
    fun v(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

    /** Modifier.size(width, height). */
    @JvmStatic
    fun s(modifier: Modifier, width: Float, height: Float): Modifier = modifier.size(width.dp, height.dp)
}

/** Text(...) of material3 called with an explicit composer and the three flag words. */
object MaterialTextOutline {
    @JvmStatic
    fun b(
        text: String,
        modifier: Modifier?,
        color: Any?,
        fontSize: Any?,
        fontStyle: FontStyle?,
        fontWeight: FontWeight?,
        fontFamily: FontFamily?,
        letterSpacing: Any?,
        textDecoration: TextDecoration?,
        textAlign: TextAlign?,
        lineHeight: Any?,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        val content: @Composable () -> Unit = {
            Text(
                text = text,
                modifier = if (given(1) && modifier != null) modifier else Modifier,
                color = if (given(2)) color.asColor() else Color.Unspecified,
                fontSize = if (given(3)) fontSize.asTextUnit() else TextUnit.Unspecified,
                fontStyle = if (given(4)) fontStyle else null,
                fontWeight = if (given(5)) fontWeight else null,
                fontFamily = if (given(6)) fontFamily else null,
                letterSpacing = if (given(7)) letterSpacing.asTextUnit() else TextUnit.Unspecified,
                textDecoration = if (given(8)) textDecoration else null,
                textAlign = if (given(9)) textAlign else null,
                lineHeight = if (given(10)) lineHeight.asTextUnit() else TextUnit.Unspecified,
                overflow = if (given(11)) when (overflow) { 2 -> TextOverflow.Ellipsis; 3 -> TextOverflow.Visible; else -> TextOverflow.Clip } else TextOverflow.Clip,
                softWrap = if (given(12)) softWrap else true,
                maxLines = if (given(13)) maxLines else Int.MAX_VALUE,
                minLines = if (given(14)) minLines else 1,
                onTextLayout = if (given(15)) onTextLayout else null,
                style = if (given(16) && style != null) style else LocalTextStyle.current,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }

    private fun Any?.asColor(): Color = when (this) {
        is Color -> this
        is Long -> Color(toULong())
        else -> Color.Unspecified
    }

    private fun Any?.asTextUnit(): TextUnit = when (this) {
        is TextUnit -> this
        is Long -> TextUnit(java.lang.Float.intBitsToFloat(toInt()), TextUnitType(this and 0xFF00000000L))
        else -> TextUnit.Unspecified
    }
}

