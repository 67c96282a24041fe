/*
 * Solid-color and gradient buttons, each a Material3 Button around an AppText label and clipped to
 * the given corner radius. Both ColoredButton overloads forward to TextButton, and the resource
 * one resolves its string first, so every solid-color button is built in one place. BrushedButton
 * paints a Brush on an enclosing Box instead. The JvmName annotations fix each function's JVM
 * name, so the two ColoredButton overloads appear to Java as ColoredButton and ColoredTextButton.
 */
@file:JvmName("ButtonsKt")

package com.lormeren.video.composable

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import widget.AppText

/**
 * Resolves textId with stringResource during composition, so the label is reread when resources
 * change, then delegates with named arguments; an id that is not a string resource makes
 * stringResource throw.
 */
@JvmName("ColoredButton")
@Composable
fun ColoredButton(
    @StringRes textId: Int,
    color: Color,
    backgroundColor: Color,
    modifier: Modifier,
    fontSize: TextUnit = 15.sp,
    fontWeight: FontWeight = FontWeight.Medium,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    cornerRadius: Dp,
    onClick: () -> Unit
) {
    TextButton(
        text = stringResource(textId),
        color = color,
        backgroundColor = backgroundColor,
        modifier = modifier,
        fontSize = fontSize,
        fontWeight = fontWeight,
        contentPadding = contentPadding,
        cornerRadius = cornerRadius,
        onClick = onClick
    )
}

/** [ColoredButton] with its label given as text. */
@JvmName("ColoredTextButton")
@Composable
fun ColoredButton(
    text: String,
    textColor: Color,
    backgroundColor: Color,
    modifier: Modifier,
    fontSize: TextUnit = 15.sp,
    fontWeight: FontWeight = FontWeight.Medium,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    cornerRadius: Dp,
    onClick: () -> Unit
) {
    // Arguments are passed by position, so they depend on TextButton's parameter order; reordering
    // its parameters could swap two same-typed values such as the colors with no compile error.
    TextButton(text, textColor, backgroundColor, modifier, fontSize, fontWeight, contentPadding, cornerRadius, onClick)
}

/**
 * cornerRadius has no default, so every caller must choose it; the zero default contentPadding
 * replaces Material's own padding, leaving the size to the modifier and the label.
 */
@JvmName("TextButton")
@Composable
fun TextButton(
    text: String,
    color: Color,
    backgroundColor: Color,
    modifier: Modifier,
    fontSize: TextUnit = 15.sp,
    fontWeight: FontWeight = FontWeight.Medium,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    cornerRadius: Dp,
    onClick: () -> Unit
) {
    // clip comes before background so the painted color is cut to the rounded shape, and
    // containerColor repeats backgroundColor; contentColor is the label color the button provides.
    Button(
        onClick = onClick,
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(backgroundColor),
        colors = ButtonDefaults.buttonColors(
            containerColor = backgroundColor,
            contentColor = color
        ),
        contentPadding = contentPadding
    ) {
        AppText(
            text = text,
            fontSize = fontSize,
            fontWeight = fontWeight
        )
    }
}

/**
 * The only variant with textAlign; its default null is handed to AppText unchanged.
 */
@JvmName("BrushedButton")
@Composable
fun BrushedButton(
    text: String,
    textColor: Color,
    background: Brush,
    modifier: Modifier,
    fontSize: TextUnit = 15.sp,
    fontWeight: FontWeight = FontWeight.Medium,
    textAlign: TextAlign? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    cornerRadius: Dp,
    onClick: () -> Unit
) {
    // The gradient is drawn by the surrounding box, the button itself stays transparent
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(background)
    ) {
        // fillMaxWidth stretches the button across the width the caller's modifier gives the Box,
        // so the whole gradient area responds to clicks.
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = textColor,
            ),
            contentPadding = contentPadding
        ) {
            AppText(
                text = text,
                fontSize = fontSize,
                fontWeight = fontWeight,
                textAlign = textAlign
            )
        }
    }
}
