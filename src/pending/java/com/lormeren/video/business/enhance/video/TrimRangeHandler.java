/*
 * Two-argument callback whose mode is fixed by the constructor used. Built from a screen, it moves
 * the trim range to a start and end; built from a Function0, it acts as Compose content that draws
 * HomeScreenKt.ActionButton with that callback.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.business.home.HomeScreenKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Shared lambda body; id selects the action.
public final class TrimRangeHandler implements Function2 {
    public final int id;
    public final Object target;

    public TrimRangeHandler(VideoEnhanceScreen videoEnhanceScreen) {
        // id is set only by the constructor chosen, so the target's type always matches the branch
        // taken in invoke.
        this.id = 0;
        this.target = videoEnhanceScreen;
    }

    public TrimRangeHandler(Function0 function0, int flags) {
        this.id = 1;
        this.target = function0;
    }

    @Override
    public final Object invoke(Object object, Object obj) {
        switch (this.id) {
            case 0: {
                VideoEnhanceScreen videoEnhanceScreen = (VideoEnhanceScreen) this.target;
                long startMs = ((Number) object).longValue();
                long endMs = ((Number) obj).longValue();
                VideoEnhanceScreen.Companion companion = VideoEnhanceScreen.Companion;
                // Both Number arguments are widened to long and passed together in one call, start
                // first.
                videoEnhanceScreen.getEnhanceStateHolder().moveTrimRange(startMs, endMs);
                return Unit.INSTANCE;
            }
            default: {
                Function0 function0 = (Function0) this.target;
                Composer composer = (Composer) object;
                ((Number) obj).intValue();
                // The changed mask is built from the constant 1 instead of the int argument.
                HomeScreenKt.ActionButton(function0, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
    }
}
