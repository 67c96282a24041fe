package com.lormeren.video.business.home;

public final class CancelRalmeVelAction implements kotlin.jvm.functions.Function0 {
    public final HomeProjectStateHolder stateHolder;
    public final HomeProjectItemData project;
    public final androidx.compose.runtime.MutableState dialogState;

    public CancelRalmeVelAction(
            HomeProjectStateHolder stateHolder,
            HomeProjectItemData project,
            androidx.compose.runtime.MutableState dialogState) {
        this.stateHolder = stateHolder;
        this.project = project;
        this.dialogState = dialogState;
    }

    /**
     * The project is cancelled first and the dialog cleared second, so dialogState stays set if
     * cancelRalmeVelProject throws.
     */
    @Override
    public Object invoke() {
        stateHolder.cancelRalmeVelProject(project);
        dialogState.setValue(null);
        return kotlin.Unit.INSTANCE;
    }
}
