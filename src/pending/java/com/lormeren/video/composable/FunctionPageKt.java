package com.lormeren.video.composable;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.constraintlayout.compose.ConstraintLayoutScope;
import androidx.constraintlayout.compose.Measurer;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FunctionPageKt {
    /**
     * Draws a panel through a constraint layout. The titleRes, content, height and both actions
     * are handed to the layout content.
     */
    public static final void FunctionPage(Modifier modifier, float height, long backgroundColor, Integer titleRes, Function2 content, Function0 primaryAction, Function0 secondaryAction, Composer composer, int changed) {
        Composer composerImpl = composer.startRestartGroup(1757118815);
        // Slots per parameter: modifier 4/2, titleRes 2048/1024, primaryAction 131072/65536,
        // secondaryAction 1048576/524288. The higher value means changed. The fixed 128 marks
        // backgroundColor as unchanged. Height and content get no slot bits here, so they come
        // only from changed.
        int dirty = changed | (composerImpl.changed(modifier) ? 4 : 2) | 128 | (composerImpl.changed(titleRes) ? 2048 : 1024)
                | (composerImpl.changedInstance(primaryAction) ? 131072 : 65536) | (composerImpl.changedInstance(secondaryAction) ? 1048576 : 524288);
        // 0x92493 keeps bit 0 plus the lowest bit of each of the seven slots. Equality with
        // 0x92492 means all slots are unchanged and there is no force bit, and only then is the
        // body skipped.
        if ((dirty & 0x92493) == 599186 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            composerImpl.startDefaults();
            // With bit 0 of changed set and b0() false, the passed backgroundColor is kept.
            // Otherwise it is always replaced by the g field of N1.b_2.a, whatever the caller
            // passed.
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
            } else {
                backgroundColor = N1.b_2.a(composerImpl).g;
            }
            composerImpl.endDefaults();
            Modifier sizedModifier = SizeKt.i(SizeKt.g(modifier, 1.0f), height);
            float cornerRadius = 16;
            Modifier backgroundModifier = BackgroundKt.b(sizedModifier, backgroundColor, q.h_2.d(cornerRadius, cornerRadius, 0.0f, 0.0f, 12));
            // Remembered measurer, layout scope and remeasure flag of the constraint layout
            Object measurerSlot = V2.l_2.a(composerImpl, -270267587, -3687241);
            Object empty = Composer.Companion.getEmpty();
            // Each slot is filled only when the composer returns the empty marker. Later
            // recompositions therefore reuse the same measurer, scope and flag.
            if (measurerSlot == empty) {
                measurerSlot = new Measurer();
                composerImpl.updateRememberedValue(measurerSlot);
            }
            composerImpl.endReplaceableGroup();
            Measurer measurer = (Measurer) measurerSlot;
            composerImpl.startReplaceableGroup(-3687241);
            Object scopeSlot = composerImpl.rememberedValue();
            if (scopeSlot == empty) {
                scopeSlot = new ConstraintLayoutScope();
                composerImpl.updateRememberedValue(scopeSlot);
            }
            composerImpl.endReplaceableGroup();
            ConstraintLayoutScope scope = (ConstraintLayoutScope) scopeSlot;
            composerImpl.startReplaceableGroup(-3687241);
            Object remeasureSlot = composerImpl.rememberedValue();
            if (remeasureSlot == empty) {
                // The remeasure flag starts as false.
                remeasureSlot = androidx.compose.runtime.O0_2.g(Boolean.FALSE);
                composerImpl.updateRememberedValue(remeasureSlot);
            }
            composerImpl.endReplaceableGroup();
            // The measure policy and the helper-change callback must be derived from the very
            // scope, measurer and flag remembered above.
            Pair pair = androidx.constraintlayout.compose.f_2.d(scope, (androidx.compose.runtime.W_2) remeasureSlot, measurer,
                    composerImpl);
            androidx.compose.ui.layout.z_2 measurePolicy = (androidx.compose.ui.layout.z_2) pair.component1();
            Function0 onHelpersChanged = (Function0) pair.component2();
            LayoutKt.a(androidx.compose.ui.semantics.n_2.b(backgroundModifier, false,
                    new FunctionPageKt$FunctionPage_0ZX0WjE$$inlined$ConstraintLayout$1(measurer)),
                    androidx.compose.runtime.internal.a_2.b(composerImpl, -819894182,
                    new FunctionPageKt$FunctionPage_0ZX0WjE$$inlined$ConstraintLayout$2(scope, 0, onHelpersChanged, secondaryAction,
                    primaryAction, height, titleRes, content)), measurePolicy, composerImpl, 48, 0);
            composerImpl.endReplaceableGroup();
        }
        androidx.compose.runtime.ScopeUpdateScope scopeUpdate = composerImpl.endRestartGroup();
        if (scopeUpdate != null) {
            // The restart lambda re-calls with the original changed bits, but with backgroundColor
            // as it stands after the lookup above.
            scopeUpdate.updateScope(new ProgressContent(modifier, height, backgroundColor, titleRes, content, primaryAction, secondaryAction, changed));
        }
    }
}
