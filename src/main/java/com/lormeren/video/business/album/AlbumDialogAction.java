package com.lormeren.video.business.album;

import com.lormeren.video.business.magic.background.MagicBackgroundScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Closes the magic prompt dialog of the magic background screen (cancel button). The kind is kept
 * as given; every caller passes 3.
 */
public final class AlbumDialogAction implements Function0<Unit> {
    public final int kind;
    public final MagicBackgroundScreen screen;

    public AlbumDialogAction(MagicBackgroundScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        this.screen.getStateHolder().closeMagicPrompt();
        return Unit.INSTANCE;
    }
}
