/*
 * Receives a value from the UI and applies it to one of two screens, chosen by kind. Kind 0 stores
 * a Boolean in a MagicReplaceScreen's first segment flag. Any other kind seeks a SaveScreen's
 * player to a millisecond position. It pauses first when playing, and records the pause so
 * ScreenActionHandler can resume later.
 */
package com.lormeren.video.business.magic.replace;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.save.SaveScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

// kind 为 0 时作用于 MagicReplaceScreen，否则作用于 SaveScreen。
public final class ScreenValueHandler implements Function1<Object, Unit> {
    /**
     * Selects both the screen type and the expected value type: Boolean for 0, Long for any other
     * kind.
     */
    public final int kind;
    public final BasicScreen screen;

    public ScreenValueHandler(BasicScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final Unit invoke(Object value) {
        switch (kind) {
            case 0: {
                MagicReplaceScreen mScreen = (MagicReplaceScreen) screen;
                // Unboxing throws NullPointerException on null, and a non-Boolean value throws
                // ClassCastException.
                boolean flag = ((Boolean) value).booleanValue();
                Boolean newValue = Boolean.valueOf(flag);
                MutableStateFlow flow = MagicReplaceScreen.stateHolderOf(mScreen).getPeSegmentStateHolder().getFirstFlag();
                flow.getClass();
                flow.setValue(newValue);
                return Unit.INSTANCE;
            }
            default: {
                SaveScreen sScreen = (SaveScreen) screen;
                long timeMs = ((Long) value).longValue();
                SaveScreen.SaveScreenRoute route = SaveScreen.ROUTE;
                // Playback is only paused, and the flag only set, when the player is actually
                // playing. For example, seeking to 1500 ms during playback sets pendingExport,
                // pauses and moves to 1500. Seeking while already paused only moves the position.
                if (sScreen.getStateHolder().isPlaying().getValue()) {
                    sScreen.pendingExport = true;
                    sScreen.getStateHolder().pause();
                }
                // The position update happens in both cases, after any pause.
                sScreen.getStateHolder().updateCurrentPlayPos(timeMs);
                return Unit.INSTANCE;
            }
        }
    }
}
