/*
 * An editor tab exposes enabled and visible states as StateFlows and has enter, exit and release
 * hooks.
 */
package com.lormeren.video.business.editor.tab;

import kotlinx.coroutines.flow.StateFlow;

public interface EditTab {
    void setEnabled(boolean enabled);

    StateFlow<Boolean> observeEnabled();

    void onEnter();

    void onExit();

    StateFlow<Boolean> observeVisible();

    void release();
}
