/*
 * Redraws FeatureLabel for one stored feature whenever Compose invokes it. The caller's changed
 * mask travels in flags.
 */
package com.lormeren.video.business.home;

import com.lormeren.video.data.repository.FeatureRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class FeatureIconLambda implements Function2 {
    public final FeatureRepository.Feature feature;
    public final int flags;
    public FeatureIconLambda(FeatureRepository.Feature feature, int n2) {
        this.feature = feature;
        this.flags = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        ((Integer)object2).intValue();
        // Bit 0 is set on top of flags, so 2 becomes 3, and the label re-runs even when the
        // feature is unchanged.
        int n2 = RecomposeScopeImplKt.updateChangedFlags((int)(this.flags | 1));
        HomeScreenKt3.FeatureLabel(this.feature, composer, n2);
        return Unit.INSTANCE;
    }
}
