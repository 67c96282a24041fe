/*
 * Runs one of two callbacks chosen by kind. Kind 0 toggles an ExoPlayer between playing and paused
 * from a Boolean state held in target, with the player held in payload. Every other kind passes an
 * AppLanguage payload to a Function1 target.
 */
package com.lormeren.video.business.preview;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.settings.language.AppLanguage;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PlayPauseAction implements Function0 {
    /**
     * Selects the branch in invoke; only 0 is special, so 1, 2 or -1 all take the language branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public PlayPauseAction(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Object obj = this.target;
                // Reads the flag but never writes it; a true flag pauses, false plays, and an
                // absent player makes either a no-op.
                if (((Boolean) ((MutableState) obj).getValue()).booleanValue()) {
                    Player player = (ExoPlayer) ((MutableState) this.payload).getValue();
                    if (player != null) {
                        player.pause();
                    }
                } else {
                    Player player = (ExoPlayer) ((MutableState) this.payload).getValue();
                    if (player != null) {
                        player.play();
                    }
                }
                return Unit.INSTANCE;
            default:
                ((Function1) this.target).invoke((AppLanguage) this.payload);
                return Unit.INSTANCE;
        }
    }
}
