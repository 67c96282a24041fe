/*
 * Binds a feature and its position to a two-argument callback so it can be run later with no
 * arguments, for example as a click handler.
 */
package com.lormeren.video.business.home;

import com.lormeren.video.data.repository.FeatureRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FeatureSelectionAction implements Function0 {
    public final Function2 onSelect;
    public final int index;
    public final FeatureRepository.Feature feature;

    public FeatureSelectionAction(Function2 onSelect, int index, FeatureRepository.Feature feature) {
        this.onSelect = onSelect;
        this.index = index;
        this.feature = feature;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The index is boxed to Integer and passed first, then the feature; with index 3 the
        // callback receives (3, feature).
        this.onSelect.invoke(Integer.valueOf(this.index), this.feature);
        return Unit.INSTANCE;
    }
}
