/*
 * Binds one FeatureRepository.Feature to a selection callback as a no-argument function. Each
 * invoke passes the same feature to the callback and returns Unit, whatever the callback itself
 * returns.
 */
package com.lormeren.video.business.home;

public final class FeatureSelectAction implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function1<com.lormeren.video.data.repository.FeatureRepository.Feature, kotlin.Unit> onFeatureSelected;
    public final com.lormeren.video.data.repository.FeatureRepository.Feature feature;

    public FeatureSelectAction(
            kotlin.jvm.functions.Function1<? super com.lormeren.video.data.repository.FeatureRepository.Feature, kotlin.Unit> function1,
            com.lormeren.video.data.repository.FeatureRepository.Feature feature) {
        // This is an unchecked cast of the wildcard type, and with erasure nothing is verified
        // when it runs.
        this.onFeatureSelected =
                (kotlin.jvm.functions.Function1<com.lormeren.video.data.repository.FeatureRepository.Feature, kotlin.Unit>) function1;
        this.feature = feature;
    }

    @Override
    public Object invoke() {
        this.onFeatureSelected.invoke(this.feature);
        return kotlin.Unit.INSTANCE;
    }
}
