package com.lormeren.video.dialog;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.constraintlayout.compose.ConstraintLayoutScope;
import androidx.constraintlayout.compose.Measurer;

import com.nordadex.androidx.arch.core.data.datasource.media.MediaType;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Draws the alert body as a full-width ConstraintLayout. All twelve captured values go to the
 * layout content unchanged.
 */
public final class AlertDialogContent2 implements Function2 {
    public final boolean $cancelable;
    public final Function0<Unit> $onCancel;
    public final Function0<Unit> $onConfirm;
    public final Function0<Unit> $onDismiss;
    public final String $subtitle;
    public final boolean $showLoading;
    public final String $title;
    public final MediaType $message;
    public final String $icon;
    public final String $confirmText;
    public final AlertDialogStyle $style;
    public final String $cancelText;

    public AlertDialogContent2(boolean cancelable, Function0<Unit> onConfirm, boolean showLoading, String title, MediaType message, String icon, String confirmText, AlertDialogStyle style, String cancelText, String subtitle, Function0<Unit> onCancel, Function0<Unit> onDismiss) {
        this.$cancelable = cancelable;
        this.$onConfirm = onConfirm;
        this.$showLoading = showLoading;
        this.$title = title;
        this.$message = message;
        this.$icon = icon;
        this.$confirmText = confirmText;
        this.$style = style;
        this.$cancelText = cancelText;
        this.$subtitle = subtitle;
        this.$onCancel = onCancel;
        this.$onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        // When the low two bits of the second argument equal 2 and the composer check passes, the
        // layout is not built this time.
        if ((((Number) obj2).intValue() & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            Modifier fillMaxWidth = SizeKt.e(Modifier.Companion.a, 1.0f);
            // Inlined ConstraintLayout: remembered measurer, scope and remeasure state
            Object rememberedMeasurer = androidx.compose.animation.core.G_2.a(-270267587, $composer, -3687241);
            // Each stored value below is created only when the read returns this `empty` value,
            // and is reused afterwards. Keep the three reads in this order, because stored values
            // are matched by position.
            Object empty = Composer.Companion.getEmpty();
            Object measurerValue = rememberedMeasurer == empty ? androidx.fragment.app.n_2.a($composer) : rememberedMeasurer;
            $composer.endReplaceableGroup();
            Measurer measurer = (Measurer) measurerValue;
            // Each v(-3687241) here is followed by a matching K() call, so add or remove them in
            // pairs.
            $composer.startReplaceableGroup(-3687241);
            Object scopeValue = $composer.rememberedValue();
            if (scopeValue == empty) {
                scopeValue = new ConstraintLayoutScope();
                $composer.updateRememberedValue(scopeValue);
            }
            $composer.endReplaceableGroup();
            ConstraintLayoutScope scope = (ConstraintLayoutScope) scopeValue;
            $composer.startReplaceableGroup(-3687241);
            Object remeasureState = $composer.rememberedValue();
            if (remeasureState == empty) {
                // The remeasure state starts as false.
                remeasureState = androidx.compose.runtime.O0_2.g(Boolean.FALSE);
                $composer.updateRememberedValue(remeasureState);
            }
            $composer.endReplaceableGroup();
            // Yields the measure policy first and the re-render callback second.
            Pair constraintSet = androidx.constraintlayout.compose.f_2.d(scope, (MutableState) remeasureState, measurer, $composer);
            MeasurePolicy measurePolicy = (MeasurePolicy) constraintSet.component1();
            Function0 reRender = (Function0) constraintSet.component2();
            // The modifier keeps the full width and adds semantics built from the same measurer
            // the policy uses.
            LayoutKt.a(androidx.compose.ui.semantics.n_2.b(fillMaxWidth, false, new AlertDialogViewKt$AlertDialogView$1$invoke$$inlined$ConstraintLayout$1(measurer)), ComposableLambdaKt.b($composer, -819894182, new AlertDialogViewKt$AlertDialogView$1$invoke$$inlined$ConstraintLayout$2(scope, 6, reRender, this.$cancelable, this.$onConfirm, this.$showLoading, this.$title, this.$message, this.$icon, this.$confirmText, this.$style, this.$cancelText, this.$subtitle, this.$onCancel, this.$onDismiss)), measurePolicy, $composer, 48, 0);
            $composer.endReplaceableGroup();
        }
        return Unit.INSTANCE;
    }
}
