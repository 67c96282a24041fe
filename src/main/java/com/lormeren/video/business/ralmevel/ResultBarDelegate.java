/*
 * Replays the TopActionBar composable with a captured result model and back, save and share
 * callbacks, and serves as the restart block for its recompose scope.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ResultBarDelegate implements Function2 {
    public final /* synthetic */ RalmeVelResultUiModel model;
    public final /* synthetic */ Function0 onBack;
    public final /* synthetic */ Function0 onSave;
    public final /* synthetic */ Function0 onShare;

    public /* synthetic */ ResultBarDelegate(RalmeVelResultUiModel ralmeVelResultUiModel, Function0 function0, Function0 function02, Function0 function03, int i) {
        this.model = ralmeVelResultUiModel;
        this.onBack = function0;
        this.onSave = function02;
        this.onShare = function03;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The caller's changed flags are read and discarded, and a fixed value through
        // updateChangedFlags goes to TopActionBar. The three Function0 callbacks share one type,
        // so their positional order must match TopActionBar's parameters.
        RalmeVelResultScreenKt.TopActionBar(this.model, this.onBack, this.onSave, this.onShare, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
