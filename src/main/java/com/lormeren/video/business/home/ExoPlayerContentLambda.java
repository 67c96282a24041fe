/*
 * Captures a Modifier, an ExoPlayer, five callbacks and two ints, and redraws
 * TextureRealVideoPlayer with them whenever Compose invokes it. flags is an ordinary argument of
 * the player. changedFlags is the caller's changed mask, which invoke reuses with the force bit
 * added.
 */
package com.lormeren.video.business.home;

import com.google.android.exoplayer2.ExoPlayer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ExoPlayerContentLambda implements Function2 {
    public final Modifier modifier;
    public final ExoPlayer player;
    public final Function1 onPlayerReady;
    public final Function0 onPlay;
    public final Function1 onSeek;
    public final Function1 onError;
    public final int flags;
    public final Function0 onClose;
    public final int changedFlags;
    public ExoPlayerContentLambda(Modifier modifier, ExoPlayer exoPlayer, Function1 function1, Function0 function0, Function1 function12, Function1 function13, int n2, Function0 function02, int changedFlags) {
        this.modifier = modifier;
        this.player = exoPlayer;
        this.onPlayerReady = function1;
        this.onPlay = function0;
        this.onSeek = function12;
        this.onError = function13;
        this.flags = n2;
        this.onClose = function02;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        ((Integer)object2).getClass();
        // OR-ing 1 keeps the caller's per-argument change bits and adds bit 0. For example,
        // changedFlags 0b0110 becomes 0b0111 before it goes through updateChangedFlags.
        int n2 = RecomposeScopeImplKt.updateChangedFlags((int)(this.changedFlags | 1));
        // flags is passed through untouched between onError and onClose, and the adjusted mask
        // follows the Composer.
        HomeVideoPlayerKt.TextureRealVideoPlayer(this.modifier, this.player, this.onPlayerReady, this.onPlay, this.onSeek, this.onError, this.flags, this.onClose, composer, n2);
        return Unit.INSTANCE;
    }
}
