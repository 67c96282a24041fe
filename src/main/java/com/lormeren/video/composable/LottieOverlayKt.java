/*
 * Draws a Lottie animation from a raw resource inside a composable that Compose can skip when its
 * inputs are unchanged. It loads the composition, animates it, and remembers a progress provider
 * keyed on the animation state. It then hands composition, progress, modifier and clipToBounds to
 * LottieAnimation. When the runtime returns a scope, EraserComposableAction is registered to call
 * this function again with the same arguments.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.compose.AnimateLottieCompositionAsStateKt;
import com.airbnb.lottie.compose.LottieAnimationKt;
import com.airbnb.lottie.compose.LottieAnimationState;
import com.airbnb.lottie.compose.LottieCompositionResult;
import com.airbnb.lottie.compose.RememberLottieCompositionKt;
import com.lormeren.video.business.eraser.EraserComposableAction;
import com.lormeren.video.business.magic.dialog.DialogActionDispatcher2;

import kotlin.jvm.functions.Function0;

public final class LottieOverlayKt {
    public static final void LottieOverlay(Modifier modifier, boolean clipToBounds, Composer composer, int changed, int defaults) {
        Composer composerImpl = composer.startRestartGroup(918421914);
        // The resource id is checked as a parameter in the slot at bits 4–6 (32 changed, 16 same),
        // then the caller's changed bits are or-ed in.
        int dirty = (composerImpl.changed(2131820550) ? 32 : 16) | changed;
        int clipDefault = defaults & 4;
        // Bit 2 of defaults means the caller left clipToBounds out, so its slot is marked static
        // (0x180). Otherwise, when the caller gave no change info for it, the composer compares
        // the value: 256 changed, 128 same.
        if (clipDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changed(clipToBounds) ? 256 : 128;
        }
        // The mask keeps bits 0, 1, 4 and 7. A result of 146 means bits 1, 4 and 7 are set and bit
        // 0 is clear. That is, every checked slot reads same and nothing forces recomposition, so
        // the body is skipped if the composer allows it.
        if ((dirty & 0x93) == 146 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            if (clipDefault != 0) {
                // A defaulted clipToBounds becomes true. The defaults mask is passed on unchanged
                // for recomposition, so it is defaulted again on the next run.
                clipToBounds = true;
            }
            // The raw loading animation, played forever; every other setting keeps its default.
            LottieCompositionResult compositionResult = RememberLottieCompositionKt.rememberLottieComposition(ComposeJvm.rawResSpec(2131820550), null, null, null, null, null, composerImpl, 0, 62);
            LottieAnimationState animationState = AnimateLottieCompositionAsStateKt.animateLottieCompositionAsState((LottieComposition) compositionResult.getValue(), true, true, false, null, 1.0f, Integer.MAX_VALUE, null, false, false, composerImpl, 0, 958);
            LottieComposition composition = (LottieComposition) compositionResult.getValue();
            composerImpl.startReplaceableGroup(1771940324);
            // The progress provider is rebuilt only when animationState differs from the
            // remembered one, or when the slot is still empty on first composition. Otherwise the
            // stored instance is reused, and LottieAnimation gets the same object on each pass.
            boolean stateChanged = composerImpl.changed(animationState);
            Object next = composerImpl.rememberedValue();
            if (stateChanged || next == Composer.Companion.getEmpty()) {
                next = new DialogActionDispatcher2(animationState, 1);
                composerImpl.updateRememberedValue(next);
            }
            Function0 progress = (Function0) next;
            composerImpl.endReplaceableGroup();
            // dirty >> 3 & 0x70 moves the clipToBounds slot from bits 7–9 down to bits 4–6 of the
            // second flags word. For example, 0x180 becomes 0x30. Only clipToBounds is passed on;
            // the other settings keep their defaults.
            LottieAnimationKt.LottieAnimation(composition, progress, modifier, false, false, false, null, false, null, null, null, clipToBounds, false, null, null, false, composerImpl, 384, dirty >> 3 & 0x70, 63480);
        }
        androidx.compose.runtime.ScopeUpdateScope scopeUpdate = composerImpl.endRestartGroup();
        // A null scope means the runtime needs no restart lambda; otherwise the lambda keeps the
        // original changed and defaults masks.
        if (scopeUpdate != null) {
            scopeUpdate.updateScope(new EraserComposableAction(modifier, clipToBounds, changed, defaults));
        }
    }
}
