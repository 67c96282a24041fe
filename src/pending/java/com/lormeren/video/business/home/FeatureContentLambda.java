/*
 * Captures a Modifier, a feature, its selected flag and a click callback, and redraws FeatureItem
 * with them whenever Compose invokes it with a Composer. Each call forwards the same stored
 * values, so selection and click handling stay as they were at construction.
 */
package com.lormeren.video.business.home;

import com.lormeren.video.data.repository.FeatureRepository;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FeatureContentLambda implements Function2 {
    public final Modifier modifier;
    public final FeatureRepository.Feature feature;
    public final boolean isSelected;
    public final Function0 onClick;
    public FeatureContentLambda(Modifier composeModifier, FeatureRepository.Feature feature, boolean bl2, Function0 function0, int n2) {
        this.modifier = composeModifier;
        this.feature = feature;
        this.isSelected = bl2;
        this.onClick = function0;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        ((Integer)object2).getClass();
        // A fixed mask of 1 sets only the force bit and no per-argument change bits, so
        // FeatureItem re-runs its body on every call.
        int n2 = RecomposeScopeImplKt.updateChangedFlags((int)1);
        // The argument order must match FeatureItem's parameters. onClick is the only callback and
        // is passed unchanged.
        HomeScreenKt3.FeatureItem(this.modifier, this.feature, this.isSelected, this.onClick, composer, n2);
        return Unit.INSTANCE;
    }
}
