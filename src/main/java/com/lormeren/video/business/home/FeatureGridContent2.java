/*
 * Lays out the feature grid: inside the enclosing box scope it builds a top-center-aligned, padded
 * modifier that fills all the width and height, then hosts a BoxWithConstraints. Its content
 * creates a fresh FeatureGridContent from the stored feature list and click callback and runs it
 * with the constraints scope. The click callback receives the item index and the Feature.
 */
package com.lormeren.video.business.home;

import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;

import com.lormeren.video.data.repository.FeatureRepository;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FeatureGridContent2 implements Function2 {
    public final List<FeatureRepository.Feature> features;
    public final Function2<Integer, FeatureRepository.Feature, Unit> onFeatureClick;

    public FeatureGridContent2(List features, Function2 onFeatureClick) {
        this.features = features;
        this.onFeatureClick = onFeatureClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        // Nothing changed and skipping is allowed: leave the group as it is
        if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            androidx.compose.ui.Modifier.Companion baseModifier = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Alignment alignment = androidx.compose.ui.Alignment.Companion.getTopCenter();
            // BoxScopeInstance.align only has meaning when this runs inside a Box, so the modifier
            // depends on the caller placing this content in one.
            androidx.compose.ui.Modifier alignedModifier = androidx.compose.foundation.layout.BoxScopeInstance.INSTANCE.align(baseModifier, alignment);
            float f = 32;
            // fillMaxWidth and fillMaxHeight use fraction 1.0, so the box takes all space left
            // after padding; the inner lambda builds a new FeatureGridContent on each run, reading
            // features and onFeatureClick from this object.
            BoxWithConstraintsKt.BoxWithConstraints(SizeKt.fillMaxHeight(SizeKt.fillMaxWidth(com.lormeren.video.composable.ComposeJvm.padding(alignedModifier, f, (float) 143.5d, f, 100), 1.0f), 1.0f), null, false, (kotlin.jvm.functions.Function3) androidx.compose.runtime.internal.ComposableLambdaKt.composableLambda(composer, -1851976515, true, (kotlin.jvm.functions.Function3<androidx.compose.foundation.layout.BoxWithConstraintsScope, androidx.compose.runtime.Composer, Integer, Unit>) (scope, c, changed) -> { new FeatureGridContent(this.features, this.onFeatureClick).invoke(scope, c, changed.intValue()); return Unit.INSTANCE; }), composer, 3072, 6);
        }
        return Unit.INSTANCE;
    }
}
