/*
 * Handles the result of a delete request as a two-argument callback that reads only the first
 * argument, as a Boolean, and ignores the second. When the delete succeeded and the item is a
 * TASK, the item's task is removed from the repository's multitask repository by process id. Only
 * after that is the result passed to the follow-up action, so the action runs once the task is
 * gone.
 */
package com.lormeren.video.project;

import com.lormeren.video.business.home.HomeProjectItemData;
import com.lormeren.video.business.home.HomeProjectOrSliderAction;
import com.lormeren.video.business.home.ProjectItemType;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteResultCallback implements Function2<Object, Object, Unit> {
    public final HomeProjectOrSliderAction callback;
    public final HomeProjectItemData item;
    public final ProjectRepository repository;

    public DeleteResultCallback(HomeProjectItemData homeProjectItemData, ProjectRepository projectRepository, HomeProjectOrSliderAction homeProjectOrSliderAction) {
        this.item = homeProjectItemData;
        this.repository = projectRepository;
        this.callback = homeProjectOrSliderAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Object obj, Object obj2) {
        // A first argument that is not a Boolean throws ClassCastException, and a null one throws
        // NullPointerException on unboxing.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        HomeProjectItemData homeProjectItemData = this.item;
        if (booleanValue && homeProjectItemData.getProjectItemType() == ProjectItemType.TASK) {
            this.repository.getMultitaskRepository().removeTask(homeProjectItemData.getProcessId());
        }
        this.callback.invoke(Boolean.valueOf(booleanValue));
        return Unit.INSTANCE;
    }
}
