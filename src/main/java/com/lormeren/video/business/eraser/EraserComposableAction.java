/*
 * Wraps one of two composable calls as a Function2 of composer and changed mask: a manual tool
 * icon or a Lottie overlay. The constructor used fixes kind, and the two int fields swap roles
 * between the two cases.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.composable.LottieOverlayKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EraserComposableAction implements Function2 {
    // Selects which composable invoke() calls
    public final int kind;
    /**
     * A Function0 click handler for kind 0 or a Modifier for kind 1; the cast in invoke follows
     * kind.
     */
    public final Object target;
    public final boolean enabled;
    /**
     * Second argument to ManualToolIcon for kind 0, but the changed mask for LottieOverlay in kind
     * 1.
     */
    public final int value;
    /**
     * The changed mask for kind 0, but the last LottieOverlay argument for kind 1.
     */
    public final int flags;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Function0 function0 = (Function0) this.target;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The incoming Integer is only type-checked, and a null there throws. The mask
                // sent on is rebuilt from the stored flags with bit 0 set, so flags 4 becomes 5,
                // which Compose treats as a forced update.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                EraserVideoScreenViewKt.ManualToolIcon(this.enabled, this.value, function0, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.target;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                LottieOverlayKt.LottieOverlay(modifier, this.enabled, composer2, changedFlags2, this.flags);
                return Unit.INSTANCE;
        }
    }

    /**
     * Builds the kind 0 case, which ends in ManualToolIcon.
     */
    public EraserComposableAction(boolean enabled, Function0 function0, int value, int flags) {
        this.kind = 0;
        this.enabled = enabled;
        this.value = value;
        this.target = function0;
        this.flags = flags;
    }

    /**
     * Builds the kind 1 case, which ends in LottieOverlay.
     */
    public EraserComposableAction(androidx.compose.ui.Modifier modifier, boolean enabled, int value, int flags) {
        this.kind = 1;
        this.target = modifier;
        this.enabled = enabled;
        this.value = value;
        this.flags = flags;
    }
}
