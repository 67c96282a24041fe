/*
 * Invoked with a Composer and an int, it ignores the int and draws VideoPlayerPreview with the
 * flag word produced by updateChangedFlags(1); it holds no fields.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeBottomBarRenderer implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).intValue();
        HomeVideoPlayerKt.VideoPlayerPreview(composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
