/*
 * Holds the two actions, the enabled flag and the first call's changed flags for PermissionBanner,
 * so Compose can run the banner again from only a composer.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AlbumScreenContent implements Function2 {

    public final boolean enabled;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final int changedFlags;

    /**
     * Parameter order differs from the field order: flags come first and enabled comes last, and
     * callers must follow it.
     */
    public AlbumScreenContent(int changedFlags, Function0 firstAction, Function0 secondAction, boolean enabled) {
        this.enabled = enabled;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).intValue();
        // firstAction and secondAction reach the banner in that order, and the saved flags get bit
        // 0 set before passing through updateChangedFlags.
        AlbumScreenViewKt.PermissionBanner(this.firstAction, this.secondAction, this.enabled, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
