/*
 * Redraws FeatureCard from a stored Modifier, feature and selected flag. Unlike the click-capable
 * variants, it holds no callback. It reuses its stored flags value as the caller's changed mask.
 */
package com.lormeren.video.business.home;

import com.lormeren.video.data.repository.FeatureRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class FeatureDisplayLambda implements Function2 {
    public final Modifier modifier;
    public final FeatureRepository.Feature feature;
    public final boolean isSelected;
    public final int flags;
    public FeatureDisplayLambda(Modifier composeModifier, FeatureRepository.Feature feature, boolean bl2, int n2) {
        this.modifier = composeModifier;
        this.feature = feature;
        this.isSelected = bl2;
        this.flags = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        ((Integer)object2).intValue();
        // flags | 1 keeps the caller's change bits and adds the force bit. For example, flags 4
        // becomes 5.
        int n2 = RecomposeScopeImplKt.updateChangedFlags((int)(this.flags | 1));
        HomeScreenKt3.FeatureCard(this.modifier, this.feature, this.isSelected, composer, n2);
        return Unit.INSTANCE;
    }
}
