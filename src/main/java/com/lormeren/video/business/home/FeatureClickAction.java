/*
 * Handles a click by routing to one of two callbacks, depending on whether the bound HomeQuickItem
 * carries a feature.
 */
package com.lormeren.video.business.home;

import com.lormeren.video.data.repository.FeatureRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FeatureClickAction implements Function0 {
    public final HomeQuickItem selectionState;
    public final Function1<FeatureRepository.Feature, Unit> onFeatureSelected;
    public final Function0<Unit> onFallback;
    public FeatureClickAction(HomeQuickItem homeQuickItem, Function1<? super FeatureRepository.Feature, Unit> function1, Function0<Unit> function0) {
        this.selectionState = homeQuickItem;
        this.onFeatureSelected = (Function1<FeatureRepository.Feature, Unit>)function1;
        this.onFallback = function0;
    }

    @Override
    public final Object invoke() {
        // The feature is read at click time, not at construction, so the item's current value
        // decides the branch.
        FeatureRepository.Feature feature = this.selectionState.feature;
        if (feature != null) {
            this.onFeatureSelected.invoke(feature);
        } else {
            // A null feature goes to onFallback. Exactly one of the two callbacks runs per click.
            this.onFallback.invoke();
        }
        return Unit.INSTANCE;
    }
}
