/*
 * Runs CutoutImageContent with only a composer and fixed flags, with no other arguments.
 */
package com.lormeren.video.business.cutout.image;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CutoutImagePreviewContent implements Function2<Composer, Integer, Unit> {

    @Override
    public Unit invoke(Composer composer, Integer integer) {
        // Flags are always computed from 1, so the incoming integer is never read and never
        // forwarded.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        CutoutImageComposablesKt.CutoutImageContent(composer, changed);
        return Unit.INSTANCE;
    }
}
