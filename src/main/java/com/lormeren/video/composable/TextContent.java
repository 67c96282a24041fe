/*
 * Captures every argument of an AutoSizeText.Content call, including its two change words and its
 * defaults mask. invoke replays that call with the Composer it receives. Only the first change
 * word gets bit 0 set before both pass through updateChangedFlags.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextContent implements Function2<Object, Object, Unit> {
    public final String text;
    public final FontSizeRange fontSizeRange;
    public final Modifier modifier;
    public final long color;
    public final FontWeight fontFamily;
    public final long letterSpacing;
    public final TextAlign textAlign;
    public final long lineHeight;
    public final int overflow;
    public final boolean softWrap;
    public final int maxLines;
    public final androidx.compose.ui.text.TextStyle style;
    /**
     * Two change words are kept because Content takes two, and they are handed back in the same
     * order.
     */
    public final int changedFlags;
    public final int changedFlags1;
    /**
     * defaultFlags is forwarded as stored and never passed through updateChangedFlags, so the
     * defaults chosen at the first call stay in force on each replay.
     */
    public final int defaultFlags;

    public TextContent(String text, FontSizeRange fontSizeRange, Modifier modifier, long color, FontWeight fontFamily, long letterSpacing, TextAlign textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines, androidx.compose.ui.text.TextStyle style, int changedFlags, int changedFlags1, int defaultFlags) {
        this.text = text;
        this.fontSizeRange = fontSizeRange;
        this.modifier = modifier;
        this.color = color;
        this.fontFamily = fontFamily;
        this.letterSpacing = letterSpacing;
        this.textAlign = textAlign;
        this.lineHeight = lineHeight;
        this.overflow = overflow;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.style = style;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Unit invoke(final Object composer, Object integer2) {
        final Composer composer2 = (Composer)composer;
        ((Integer) integer2).intValue();
        // Example: a stored changedFlags of 6 becomes 7, setting only bit 0 before
        // updateChangedFlags.
        final int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        final int changed2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
        // The arguments must follow Content's parameter order exactly. Several neighbours share a
        // type (color, letterSpacing and lineHeight are all long; overflow and maxLines are both
        // int), so a swap would still compile.
        AutoSizeText.Content(text, fontSizeRange, modifier, color, fontFamily, letterSpacing, textAlign, lineHeight, overflow, softWrap, maxLines, style, composer2, changed, changed2, defaultFlags);
        return Unit.INSTANCE;
    }
}
