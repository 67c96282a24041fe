/*
 * Restart lambda for LoadingDialogs.taskDialog. It captures a nullable Float, three strings, a
 * cancelable flag, confirm and cancel callbacks and the two flag words, and each invoke replays
 * the call with the Composer it receives. Title comes second but subtitle and button text come
 * after the callbacks, so all three strings must keep those positions.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FloatTextDialogRecomposer implements Function2<Object, Object, Unit> {
    public final Float dimension;
    public final String title;
    public final boolean cancelable;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final String subtitle;
    public final String buttonText;
    public final int changedBits;
    public final int defaultBits;

    public FloatTextDialogRecomposer(Float dimension, String title, boolean cancelable, Function0 onConfirm, Function0 onCancel, String subtitle, String buttonText, int changedBits, int defaultBits) {
        this.dimension = dimension;
        this.title = title;
        this.cancelable = cancelable;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.subtitle = subtitle;
        this.buttonText = buttonText;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Unit invoke(Object composer, Object v) {
        Composer composer1 = (Composer) composer;
        ((Number) v).intValue();
        // Bit 0 forces the replayed call, then updateChangedFlags rewrites the parameter bits. The
        // default mask goes on unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        int updateChangedFlags2 = defaultBits;
        LoadingDialogs.taskDialog(dimension, title, cancelable, onConfirm, onCancel, subtitle, buttonText, composer1, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
