/*
 * Deletes one stored project through the state holder, then closes its dialog by setting the
 * dialog state to null.
 */
package com.lormeren.video.business.home;

public final class DeleteProjectAction2 implements kotlin.jvm.functions.Function0 {
    public final HomeProjectStateHolder stateHolder;
    public final HomeProjectItemData project;
    public final androidx.compose.runtime.MutableState dialogState;

    public DeleteProjectAction2(
            HomeProjectStateHolder stateHolder,
            HomeProjectItemData project,
            androidx.compose.runtime.MutableState dialogState) {
        this.stateHolder = stateHolder;
        this.project = project;
        this.dialogState = dialogState;
    }

    @Override
    public Object invoke() {
        stateHolder.deleteProject(project);
        // Runs after deleteProject, so if that call throws, the dialog state keeps its value.
        dialogState.setValue(null);
        return kotlin.Unit.INSTANCE;
    }
}
