/*
 * Replays one HomeScreenKt.ProjectListItem call so Compose can restart it. Three booleans, the
 * project and four callbacks are captured by the constructor and passed back in the same order on
 * every invoke.
 */
package com.lormeren.video.business.home;

public final class ProjectCardSectionLambda implements kotlin.jvm.functions.Function2 {
    /**
     * The three booleans sit next to each other in both the constructor and the call. Their order
     * must line up with ProjectListItem, since a swap still compiles.
     */
    public final boolean isSelected;
    public final boolean isEnabled;
    public final boolean isLoading;
    public final HomeProjectItemData project;
    public final kotlin.jvm.functions.Function1 onProjectClick;
    public final kotlin.jvm.functions.Function1 onProjectEdit;
    public final kotlin.jvm.functions.Function1 onProjectDelete;
    public final kotlin.jvm.functions.Function1 onProjectShare;

    public ProjectCardSectionLambda(
            boolean isSelected,
            boolean isEnabled,
            boolean isLoading,
            HomeProjectItemData project,
            kotlin.jvm.functions.Function1 onProjectClick,
            kotlin.jvm.functions.Function1 onProjectEdit,
            kotlin.jvm.functions.Function1 onProjectDelete,
            kotlin.jvm.functions.Function1 onProjectShare,
            int someInt) {
        this.isSelected = isSelected;
        this.isEnabled = isEnabled;
        this.isLoading = isLoading;
        this.project = project;
        this.onProjectClick = onProjectClick;
        this.onProjectEdit = onProjectEdit;
        this.onProjectDelete = onProjectDelete;
        this.onProjectShare = onProjectShare;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The rerun gets its flags from updateChangedFlags(1) only. The changed argument is
        // unboxed and then ignored, and the Composer cast throws if the runtime passes anything
        // else.
        HomeScreenKt.ProjectListItem(
                isSelected,
                isEnabled,
                isLoading,
                project,
                onProjectClick,
                onProjectEdit,
                onProjectDelete,
                onProjectShare,
                (androidx.compose.runtime.Composer) composer,
                androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return kotlin.Unit.INSTANCE;
    }
}
