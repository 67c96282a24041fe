package com.lormeren.video.business.editor.tab;

import kotlinx.coroutines.flow.v0_2;

/**
 * Contract for every editor tab. BaseEditTab supplies an empty onEnter by default.
 */
public interface EditTab {
    void setEnabled(boolean enabled);

    v0_2<Boolean> observeEnabled();

    void onEnter();

    void onExit();

    v0_2<Boolean> observeVisible();

    void release();
}
