package com.lormeren.video.dialog;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.constraintlayout.compose.ConstraintLayoutScope;
import androidx.constraintlayout.compose.Measurer;

import com.lormeren.video.data.database.entity.PopupConfig;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Content of the media-only popup, laid out in a full-width ConstraintLayout.
public final class MediaOnlyDialogContent implements Function2 {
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
        // Low bits equal to 2 mean no argument changed. If the composer may also skip, the whole
        // group is skipped and nothing below runs.
        if ((((Number) v).intValue() & 3) == 2 && composer1.getSkipping()) {
            composer1.skipToGroupEnd();
        } else {
            Modifier modifier = SizeKt.e(Modifier.Companion, 1.0F);
            Object objectRememberedValue = androidx.compose.animation.core.G_2.a(-270267587, composer1, -3687241);
            Composer.Companion companion = Composer.Companion;
            // Each remembered slot is filled only when the composer returns the Empty sentinel,
            // which happens on the first composition. Later passes reuse the same Measurer, scope
            // and state.
            if (objectRememberedValue == companion.getEmpty()) {
                objectRememberedValue = androidx.fragment.app.n_2.a(composer1);
            }
            // This call and the final endReplaceableGroup close groups opened by the call that
            // reads the first remembered value. Together they balance the two groups it opens.
            composer1.endReplaceableGroup();
            Measurer measurer = (Measurer) objectRememberedValue;
            // Start and end calls must stay paired and in this order. Remembered values are
            // matched by position, so reordering these blocks would return the wrong objects.
            composer1.startReplaceableGroup(-3687241);
            Object objectRememberedValue2 = composer1.rememberedValue();
            if (objectRememberedValue2 == companion.getEmpty()) {
                objectRememberedValue2 = new ConstraintLayoutScope();
                composer1.updateRememberedValue(objectRememberedValue2);
            }
            composer1.endReplaceableGroup();
            ConstraintLayoutScope scope = (ConstraintLayoutScope) objectRememberedValue2;
            composer1.startReplaceableGroup(-3687241);
            Object objectRememberedValue3 = composer1.rememberedValue();
            // The third slot holds a MutableState, cast below, that starts from Boolean.FALSE.
            if (objectRememberedValue3 == companion.getEmpty()) {
                objectRememberedValue3 = androidx.compose.runtime.O0_2.g(Boolean.FALSE);
                composer1.updateRememberedValue(objectRememberedValue3);
            }
            composer1.endReplaceableGroup();
            Pair layoutPair = androidx.constraintlayout.compose.f_2.d(scope, (MutableState) objectRememberedValue3, measurer, composer1);
            // The pair gives the measure policy first and then a Function0. Both come from the
            // same scope, state and measurer.
            MeasurePolicy policy = (MeasurePolicy) layoutPair.component1();
            Function0 remeasure = (Function0) layoutPair.component2();
            // The content receives the same scope and remeasure callback as the policy, plus the
            // popup config and both callbacks.
            LayoutKt.a(SemanticsModifierKt.semantics(modifier, false, new DufflePopDialogKt$MediaOnlyDialogView$1$invoke$$inlined$ConstraintLayout$1(measurer)), androidx.compose.runtime.internal.a_2.b(composer1, -819894182, new DufflePopDialogKt$MediaOnlyDialogView$1$invoke$$inlined$ConstraintLayout$2(scope, 6, remeasure, popupConfig, onConfirm, onDismiss)), policy, composer1, 48, 0);
            composer1.endReplaceableGroup();
        }
        return Unit.INSTANCE;
    }
}
