/*
 * Restart lambda for AlertDialogsKt.showAlertDialog. That callee has more parameters than one
 * changed word can describe, so two changed words are captured along with the default mask. Each
 * invoke replays the call with the captured strings, callbacks, media path and type, flags and
 * style, plus the Composer it receives. The four leading String parameters and the two callback
 * pairs are easy to swap without a compile error, so their order must match the callee exactly.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.nordadex.androidx.arch.core.data.datasource.media.MediaType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AlertDialogUpdate implements Function2<Object, Object, Unit> {
    public final String title;
    public final String message;
    public final String positiveText;
    public final String negativeText;
    public final Function0 onPositive;
    public final Function0 onNegative;
    public final String mediaPath;
    public final MediaType mediaType;
    public final Function0 onMediaClick;
    public final boolean cancelable;
    public final boolean dismissable;
    public final AlertDialogStyle style;
    public final int changedBits;
    public final int changedBits2;
    public final int defaultBits;

    public AlertDialogUpdate(String title, String message, String positiveText, String negativeText, Function0 onPositive, Function0 onNegative, String mediaPath, MediaType mediaType, Function0 onMediaClick, boolean cancelable, boolean dismissable, AlertDialogStyle style, int changedBits, int changedBits2, int defaultBits) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.onPositive = onPositive;
        this.onNegative = onNegative;
        this.mediaPath = mediaPath;
        this.mediaType = mediaType;
        this.onMediaClick = onMediaClick;
        this.cancelable = cancelable;
        this.dismissable = dismissable;
        this.style = style;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Unit invoke(Object composer, Object v) {
        // The int argument is only cast to Number, and its value is ignored. A non-Composer first
        // argument throws ClassCastException.
        Composer composer1 = (Composer) composer;
        ((Number) v).intValue();
        // Only the first changed word gets bit 0, the force bit, before the runtime's
        // updateChangedFlags rewrites it.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        // The second changed word goes through updateChangedFlags without the force bit, because
        // that bit lives only in the first word.
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedBits2);
        // The default mask is forwarded unchanged, since it marks defaulted parameters rather than
        // changes.
        int updateChangedFlags3 = defaultBits;
        AlertDialogsKt.showAlertDialog(title, message, positiveText, negativeText, onPositive, onNegative, mediaPath, mediaType, onMediaClick, cancelable, dismissable, style, composer1, updateChangedFlags, updateChangedFlags2, updateChangedFlags3);
        return Unit.INSTANCE;
    }
}
