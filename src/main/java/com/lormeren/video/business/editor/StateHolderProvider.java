/*
 * Implemented by anything that can hand out its BaseEditStudioStateHolder.
 */
package com.lormeren.video.business.editor;

public interface StateHolderProvider {

    BaseEditStudioStateHolder getStateHolder();
}
