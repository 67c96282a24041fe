/*
 * Starts a save from the edit screen: marks saving as in progress, then logs a save event built
 * from the project name and state holder.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.editor.BaseEditStudioStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import tracking.EventTracker;

public final class StartSaveAction implements Function0 {
    public final /* synthetic */ MutableState isSavingState;
    public final /* synthetic */ String projectName;
    public final /* synthetic */ BaseEditStudioStateHolder stateHolder;

    public /* synthetic */ StartSaveAction(MutableState mutableState, String str, BaseEditStudioStateHolder baseEditStudioStateHolder) {
        this.isSavingState = mutableState;
        this.projectName = str;
        this.stateHolder = baseEditStudioStateHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        float bottomBarHeight = RalmeVelEditScreenViewKt.getBottomBarHeight();
        Boolean b = Boolean.TRUE;
        this.isSavingState.setValue(b);
        // The event name is the same one used by SaveClipAction, so both save paths report under
        // one event. The saving flag is set before logging, so the state reads true even if the
        // logging call throws.
        EventTracker.getInstance().logEvent("sp_save_clip", new SaveEventLogger(this.projectName, this.stateHolder));
        return Unit.INSTANCE;
    }
}
