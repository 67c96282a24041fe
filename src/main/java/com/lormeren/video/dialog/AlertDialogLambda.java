/*
 * Recompose block for showAlertDialog. It captures the dialog texts, style, both dismiss flags,
 * media path and type, the three callbacks and both changed-flag words, so when the composer runs
 * it again the dialog is redrawn from the same values. The Integer argument is unboxed and thrown
 * away, so it must not be null.
 */
package com.lormeren.video.dialog;

import com.nordadex.androidx.arch.core.data.datasource.media.MediaType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class AlertDialogLambda implements Function2<Object, Object, Unit> {
    public final String title;
    public final String message;
    public final String confirmText;
    public final String cancelText;
    public final AlertDialogStyle style;
    public final boolean cancelable;
    public final boolean dismissOnOutsideClick;
    public final String mediaPath;
    public final MediaType mediaType;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final Function0 onDismiss;
    /**
     * changed holds the flag bits for the leading parameters of showAlertDialog and changed1 for
     * the rest, because the flags for that many parameters do not fit in one int.
     */
    public final int changed;
    public final int changed1;

    /**
     * Arguments are stored in the same order they are later passed to showAlertDialog, so a new
     * parameter must be added in both places at the same position.
     */
    public AlertDialogLambda(String title, String message, String confirmText, String cancelText, AlertDialogStyle style, boolean cancelable, boolean dismissOnOutsideClick, String mediaPath, MediaType mediaType, Function0 onConfirm, Function0 onCancel, Function0 onDismiss, int changed, int changed1) {
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.style = style;
        this.cancelable = cancelable;
        this.dismissOnOutsideClick = dismissOnOutsideClick;
        this.mediaPath = mediaPath;
        this.mediaType = mediaType;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onDismiss = onDismiss;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Unit invoke(Object obj, Object obj2) {
        // The cast throws ClassCastException if the runtime passes anything but a Composer.
        Composer composer = (Composer) obj;
        ((Integer)obj2).intValue();
        // Only the first flag word gets 1 ORed in. The second word covers the later parameters and
        // goes through updateChangedFlags on its own.
        // The thirteenth parameter, mediaUrl, takes its default (bit 12 of the default mask).
        DialogComponentsKt.showAlertDialog(this.title, message, confirmText, cancelText, style, cancelable, dismissOnOutsideClick, mediaPath, mediaType, onConfirm, onCancel, onDismiss, null, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), 4096);
        return Unit.INSTANCE;
    }
}
