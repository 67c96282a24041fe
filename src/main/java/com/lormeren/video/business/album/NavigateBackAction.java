/*
 * Back-navigation handler for the album screen. It chooses between leaving the screen and leaving
 * batch-add mode, based on the screen's starting mode and a Compose State read at call time.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateBackAction implements Function0 {

    public final AlbumScreen screen;
    public final State confirmState;

    public NavigateBackAction(AlbumScreen albumScreen, State confirmState) {
        this.screen = albumScreen;
        this.confirmState = confirmState;
    }

    @Override
    public final Object invoke() {
        AlbumScreen.AlbumScreenCompanion companion = AlbumScreen.AlbumScreenCompanion;
        // A screen opened in batch-add mode leaves entirely. Otherwise a true state exits
        // batch-add mode and a false state pops the back stack.
        if (this.screen.getStartBatchAddMode()) {
            this.screen.getNavController().popBackStack();
        } else if (((Boolean) this.confirmState.getValue()).booleanValue()) {
            this.screen.exitBatchAddMode();
        } else {
            this.screen.getNavController().popBackStack();
        }
        return Unit.INSTANCE;
    }
}
