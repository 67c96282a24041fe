/*
 * Turns a Boolean into a call to HomeProjectStateHolder.onEraserSaveExportFinished for the stored
 * state holder and fragment, passing the Boolean as isBatch.
 */
package com.lormeren.video.business.home;

public final class BatchModelChangeHandler implements kotlin.jvm.functions.Function1 {
    public final HomeProjectStateHolder stateHolder;
    public final androidx.fragment.app.Fragment fragment;

    public BatchModelChangeHandler(HomeProjectStateHolder stateHolder, androidx.fragment.app.Fragment fragment) {
        this.stateHolder = stateHolder;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        // Unboxing throws NullPointerException on null and ClassCastException on a non-Boolean.
        boolean isBatch = ((Boolean) value).booleanValue();
        HomeProjectStateHolder.onEraserSaveExportFinished(stateHolder, fragment, isBatch);
        return kotlin.Unit.INSTANCE;
    }
}
