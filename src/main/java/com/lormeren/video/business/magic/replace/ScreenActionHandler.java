/*
 * Runs one of two screen actions chosen by kind. Kind 0 shows the text field on a
 * MagicReplaceScreen. Any other kind resumes playback on a SaveScreen that was paused earlier.
 */
package com.lormeren.video.business.magic.replace;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.save.SaveScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// kind 为 0 时作用于 MagicReplaceScreen，否则作用于 SaveScreen。
public final class ScreenActionHandler implements Function0<Unit> {
    /**
     * The default label shares case 1's body, so every non-zero kind takes the SaveScreen path.
     */
    public final int kind;
    /**
     * Its concrete type must match kind, otherwise the cast throws ClassCastException.
     */
    public final BasicScreen screen;

    public ScreenActionHandler(BasicScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final Unit invoke() {
        switch (kind) {
            case 0:
                MagicReplaceStateHolder mHolder = MagicReplaceScreen.stateHolderOf((MagicReplaceScreen) screen);
                // This always sets the flag to true. TextFieldVisibilitySetter handles setting an
                // arbitrary value.
                mHolder.isTextFieldShow().setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
            case 1: {
                SaveScreen sScreen = (SaveScreen) screen;
                // pendingExport is set by ScreenValueHandler when a seek pauses playback. For
                // example, a seek during playback sets it, and this call then plays and clears it.
                if (sScreen.pendingExport) {
                    sScreen.getStateHolder().play();
                }
                // The flag is cleared even when it was false, so one pause leads to at most one
                // resume.
                sScreen.pendingExport = false;
                return Unit.INSTANCE;
            }
        }
    }
}
