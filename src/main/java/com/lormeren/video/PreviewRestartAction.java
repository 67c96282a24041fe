package com.lormeren.video;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.subscription.detain.SubscriptionDetainmentViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Reruns SubscriptionDetainmentPreview when its restart scope is invalidated, with the captured
 * changed flags marked as forced.
 */
public final class PreviewRestartAction implements Function2<Composer, Integer, Unit> {
    private final int changed;

    public PreviewRestartAction(int changed) {
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        SubscriptionDetainmentViewKt.SubscriptionDetainmentPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
