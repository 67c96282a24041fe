/*
 * Captures the arguments of one ButtonsKt.BrushedButton call (text, background colour, brush,
 * modifier, text colour, font weight, text alignment, padding, letter spacing and click callback)
 * and repeats that call on each invoke, with arg0 as the Composer.
 */
package com.lormeren.video.composable;

import androidx.compose.ui.text.style.TextAlign;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StyledTextLambda implements Function2<Object, Object, Unit> {

    public final String text;
    public final long backgroundColor;
    public final long color;
    /**
     * Holds a TextAlign value, not a style, and is passed as the seventh BrushedButton argument.
     */
    public final TextAlign textStyle;
    public final Brush brush;
    public final Modifier modifier;
    /**
     * A FontWeight, handed to BrushedButton just before textStyle.
     */
    public final FontWeight fontFamily;
    public final PaddingValues padding;
    public final float letterSpacing;
    public final Function0 onClick;
    public final int changedFlags;
    public final int changedFlags1;

    /**
     * Parameter order, with brush before modifier, color after modifier and fontFamily before
     * textStyle, follows the BrushedButton call and not the field order; backgroundColor and color
     * are both longs, so swapping them compiles.
     */
    public StyledTextLambda(String text,
                            long backgroundColor,
                            Brush brush,
                            Modifier modifier,
                            long color,
                            FontWeight fontFamily,
                            TextAlign textStyle,
                            PaddingValues padding, float letterSpacing,
                            Function0 onClick,
                            int changedFlags, int changedFlags1){
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.color = color;
        this.brush = brush;
        this.modifier = modifier;
        this.textStyle = textStyle;
        this.fontFamily = fontFamily;
        this.padding = padding;
        this.letterSpacing = letterSpacing;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public Unit invoke(Object arg0, Object arg1){
        Composer composer = (Composer) arg0;
        // Bit 0 is ORed into changedFlags before updateChangedFlags, so 2 becomes
        // updateChangedFlags(3), and changedFlags1 is forwarded as it is.
        ButtonsKt.BrushedButton(this.text, this.backgroundColor, this.brush, this.modifier, this.color, this.fontFamily, this.textStyle, this.padding, this.letterSpacing, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.changedFlags1);
        return Unit.INSTANCE;
    }
}
