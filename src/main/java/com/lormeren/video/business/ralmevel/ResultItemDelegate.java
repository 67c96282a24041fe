/*
 * Replays the ClipGrid composable with a captured result model, selection callback and modifier,
 * and serves as the restart block for its recompose scope.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ResultItemDelegate implements Function2 {
    public final /* synthetic */ RalmeVelResultUiModel model;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ Function1 onSelect;

    public /* synthetic */ ResultItemDelegate(RalmeVelResultUiModel ralmeVelResultUiModel, Function1 function1, Modifier modifier, int i) {
        this.model = ralmeVelResultUiModel;
        this.onSelect = function1;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The changed flags argument is discarded and a fixed value through updateChangedFlags is
        // passed. The grid is drawn from the model captured at construction.
        RalmeVelResultScreenKt.ClipGrid(this.model, this.onSelect, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
