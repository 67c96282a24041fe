/*
 * Restart lambda for LoadingDialogKt.LoadingContent. It captures the weight, three strings, two
 * click callbacks, the modifier and the flag words, and each invoke replays the call with the
 * Composer it receives. The eighth argument is always the literal null, not a captured field.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ClickableTextRecomposer implements Function2<Object, Object, Unit> {
    /**
     * A primitive float, passed first to the callee. No range check is made here.
     */
    public final float weight;
    public final String text;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Modifier modifier;
    public final String label;
    public final String hint;
    public final int changedBits;
    public final int defaultBits;

    public ClickableTextRecomposer(float weight, String text, Function0 onClick, Function0 onLongClick, Modifier modifier, String label, String hint, int changedBits, int defaultBits) {
        this.weight = weight;
        this.text = text;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.modifier = modifier;
        this.label = label;
        this.hint = hint;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Unit invoke(Object composer, Object v) {
        Composer composer1 = (Composer) composer;
        ((Number) v).intValue();
        // Bit 0 of the only captured changed word is forced on, then updateChangedFlags rewrites
        // the parameter bits.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        // The text, label and hint parameters are all Strings, so their order must match the
        // callee exactly.
        // cancelText is not captured, so its default bit (1 << 7) is set and it keeps its default.
        LoadingDialogKt.LoadingContent(weight, text, onClick, onLongClick, modifier, label, hint, null, composer1, updateChangedFlags, defaultBits | 128);
        return Unit.INSTANCE;
    }
}
