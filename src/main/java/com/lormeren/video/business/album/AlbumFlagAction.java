/*
 * Runs one of two screen actions chosen by mode. Mode 0 reads the album_inclusive argument from an
 * AlbumScreen. Any other mode opens the dialog on a RemoveBgScreen by setting its dialogVisible
 * state to true.
 */
package com.lormeren.video.business.album;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.rmbg.RemoveBgScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlbumFlagAction implements Function0 {
    /**
     * Decides both the branch and the concrete screen type; a screen that does not match its mode
     * fails the cast.
     */
    public final int mode;
    public final BasicScreen screen;

    public AlbumFlagAction(BasicScreen screen, int index) {
        this.mode = index;
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                AlbumScreen screen = (AlbumScreen) this.screen;
                AlbumScreen.AlbumScreenCompanion companion = AlbumScreen.AlbumScreenCompanion;
                // The boolean is boxed on return because invoke yields Object.
                return screen.requireArguments().getBoolean("album_inclusive");
            default:
                RemoveBgScreen screen2 = (RemoveBgScreen) this.screen;
                RemoveBgScreen.Companion route = RemoveBgScreen.Companion;
                screen2.dialogVisible.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
