/*
 * Composable content lambda that hands a popup configuration and its confirm and dismiss callbacks
 * to a layout block built by MediaOnlyDialogContentLambdaKt. Unlike the restart lambdas in this
 * package, it reads the changed word it receives and may skip its body entirely.
 */
package com.lormeren.video.dialog;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.constraintlayout.compose.ConstraintLayoutKt;
import androidx.constraintlayout.compose.ConstraintLayoutScope;
import androidx.constraintlayout.compose.Measurer;

import com.lormeren.video.data.database.entity.PopupConfig;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Content of the media-only popup, laid out in a full-width ConstraintLayout.
public final class MediaOnlyDialogContent implements Function2 {
    /**
     * The fields are final and read on every invoke that is not skipped, so a different config
     * takes effect only through a new instance.
     */
    public final PopupConfig popupConfig;
    public final Function0<Unit> onConfirm;
    public final Function0<Unit> onDismiss;

    public MediaOnlyDialogContent(PopupConfig popupConfig, Function0<Unit> onConfirm, Function0<Unit> onDismiss) {
        this.popupConfig = popupConfig;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object composer, Object v) {
        Composer composer1 = (Composer) composer;
        // The body is skipped only when the low two bits equal 2 and the composer reports it is
        // skipping; skipToGroupEnd then keeps the previous output. For example, a value of 3, with
        // the force bit set, fails the test and recomposes.
        if ((((Number) v).intValue() & 3) == 2 && composer1.getSkipping()) {
            composer1.skipToGroupEnd();
        } else {
            // With a fraction of 1.0, fillMaxWidth takes the whole incoming width constraint.
            Modifier modifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
            // The constraint layout remembers its own measurer, scope and remeasure state; its
            // content gets the popup config and both callbacks.
            ConstraintLayoutKt.ConstraintLayout(modifier, 257, null, null,
                    MediaOnlyDialogContentLambdaKt.mediaOnlyDialogLayoutContent(popupConfig, onConfirm, onDismiss),
                    composer1, 6, 14);
        }
        return Unit.INSTANCE;
    }
}
