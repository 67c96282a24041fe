/*
 * Stores the label text, background, text and disabled colours, modifier, font weight, padding,
 * letter spacing and click callback for one ButtonsKt.TextButton call, and each invoke repeats
 * that call with the Composer taken from arg0.
 */
package com.lormeren.video.composable;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabelTextLambda implements Function2<Object, Object, Unit> {

    public final String text;
    public final long backgroundColor;
    public final long color;
    public final long disabledColor;
    public final Modifier modifier;
    /**
     * Holds a FontWeight, not a font family, and is passed sixth to TextButton.
     */
    public final FontWeight fontFamily;
    public final PaddingValues padding;
    public final float letterSpacing;
    public final Function0 onClick;
    public final int changedFlags;
    public final int changedFlags1;

    /**
     * Parameters follow the TextButton argument order, with modifier before disabledColor, not the
     * field order; color and disabledColor are both longs, so swapping them still compiles.
     */
    public LabelTextLambda(String text,
                           long backgroundColor,
                           long color,
                           Modifier modifier,long disabledColor,
                           FontWeight fontFamily, PaddingValues padding,
                           float letterSpacing,Function0 onClick,
                           int changedFlags,
                           int changedFlags1){
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.color = color;
        this.modifier = modifier;
        this.disabledColor = disabledColor;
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
        // changedFlags gets bit 0 ORed in before updateChangedFlags, while changedFlags1 is
        // forwarded unchanged; for example changedFlags 2 becomes updateChangedFlags(3).
        ButtonsKt.TextButton(this.text, this.backgroundColor, this.color, this.modifier, this.disabledColor, this.fontFamily, this.padding, this.letterSpacing, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.changedFlags1);
        return Unit.INSTANCE;
    }
}
