/*
 * Serves two composable calls from one class, picked by kind. Kind 0 draws guideOptionList with an
 * AiRepairGuideOption and a Function1, and any other kind draws the home screen's FeatureItem with
 * a FeatureRepository.Feature and a Function0. item and callback are cast only inside invoke, so
 * their types must match the kind chosen at construction, or the cast throws there.
 */
package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.home.AirVidMainScreenViewKt;
import com.lormeren.video.data.repository.FeatureRepository;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GuideLambdaHolder implements Function2 {
    public final int kind;
    public final Object item;
    public final Function callback;

    /**
     * The third int is not used. The fourth int selects the branch, for example new
     * GuideLambdaHolder(feature, onClick, 0, 1) reaches FeatureItem.
     */
    public GuideLambdaHolder(Object item, Function callback, int i, int i2) {
        this.kind = i2;
        this.item = item;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                AiRepairGuideOption option = (AiRepairGuideOption) this.item;
                Function1 onSelect = (Function1) this.callback;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // This branch uses updateChangedFlags(49) and the other uses
                // updateChangedFlags(1). They are separate literals, so changing one leaves the
                // other as it is.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(49);
                EnhanceGuideComposables.guideOptionList(option, onSelect, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                FeatureRepository.Feature feature = (FeatureRepository.Feature) this.item;
                Function0 onClick = (Function0) this.callback;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                AirVidMainScreenViewKt.FeatureItem(feature, onClick, composer2, changedFlags2);
                return Unit.INSTANCE;
        }
    }
}
