/*
 * Supplies an empty onEnter, so subclasses implement only the remaining EditTab methods.
 */
package com.lormeren.video.business.editor.tab;

public abstract class BaseEditTab implements EditTab {
    @Override
    public void onEnter() {
    }
}
