/*
 * Starts saving a result: marks saving as in progress and logs a save event whose mode depends on
 * the model's view mode.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import tracking.EventTracker;

public final class SaveClipAction implements Function0 {
    public final /* synthetic */ RalmeVelResultUiModel model;
    public final /* synthetic */ MutableState isSavingState;
    public final /* synthetic */ String projectName;

    public /* synthetic */ SaveClipAction(RalmeVelResultUiModel ralmeVelResultUiModel, MutableState mutableState, String str) {
        this.model = ralmeVelResultUiModel;
        this.isSavingState = mutableState;
        this.projectName = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Boolean b = Boolean.TRUE;
        this.isSavingState.setValue(b);
        // Browse mode logs save_all and any other view mode logs save_selected, each together with
        // the project name.
        EventTracker.getInstance().logEvent("sp_save_clip", new AiClipAnalyticsLogger(this.model.getViewMode() == RalmeVelResultUiModel.ViewMode.Browse ? "save_all" : "save_selected", this.projectName));
        return Unit.INSTANCE;
    }
}
