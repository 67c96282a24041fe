package com.lormeren.video.business.magic.replace;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MagicReplaceScreenPreviewLambda implements Function2<Composer, Integer, Unit> {
    @Override
    public final Unit invoke(Composer composer, Integer bits) {
        // The incoming bits are ignored, and r0_2.a(1) is passed in their place.
        MagicReplaceScreenViewKt.MagicReplaceScreenPreview(composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
