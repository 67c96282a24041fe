/*
 * Captures the arguments of an OnboardingHeader call and replays that call when invoked with a
 * Composer, so the header can be drawn again with the same values.
 */
package com.lormeren.video.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OnboardingHeaderRenderer implements Function2 {
    public final Function2 content;
    public final boolean enabled;
    public final float height;
    public final int index;
    public final long padding;
    public final long spacing;

    public OnboardingHeaderRenderer(boolean enabled, float height, long padding, int index, long spacing, Function2 content, int changed) {
        this.enabled = enabled;
        this.height = height;
        this.padding = padding;
        this.index = index;
        this.spacing = spacing;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // The flags handed to OnboardingHeader are derived from a fixed value through
        // updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        // Arguments must stay in OnboardingHeader's parameter order; padding and spacing are both
        // long, so swapping them would still type-check.
        OnboardingScreenViewKt.OnboardingHeader(this.enabled, this.height, this.padding, this.index, this.spacing, this.content, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
