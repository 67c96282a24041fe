package com.lormeren.video.business.album;

import androidx.compose.runtime.W_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateBackAction implements Function0 {

    public final AlbumScreen screen;
    public final W_2 confirmState;

    public NavigateBackAction(AlbumScreen albumScreen, W_2 confirmState) {
        this.screen = albumScreen;
        this.confirmState = confirmState;
    }

    @Override
    public final Object invoke() {
        AlbumScreen.AlbumScreenCompanion companion = AlbumScreen.ROUTE;
        // Batch-add start mode always goes to the nav controller; otherwise a true confirm state
        // exits batch mode without navigating. confirmState must hold a Boolean, since null fails
        // the unboxing.
        if (this.screen.isStartBatchAddMode()) {
            this.screen.getNavController().d();
        } else if (((Boolean) this.confirmState.getValue()).booleanValue()) {
            AlbumScreen.exitBatchAddMode(this.screen);
        } else {
            this.screen.getNavController().d();
        }
        return Unit.INSTANCE;
    }
}
