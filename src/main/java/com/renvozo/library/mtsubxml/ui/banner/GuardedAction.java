/*
 * Wraps an action so that it runs only while the given player's isReleased returns false. After
 * release, invoking it does nothing and still returns Unit.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GuardedAction implements Function0 {
    public final SystemBannerVideoPlayer player;
    public final Function0 action;

    public GuardedAction(SystemBannerVideoPlayer systemBannerVideoPlayer, Function0 function0) {
        this.player = systemBannerVideoPlayer;
        this.action = function0;
    }

    @Override
    public final Object invoke() {
        SystemBannerVideoPlayer player = this.player;
        Function0 action = this.action;
        if (!player.isReleased()) {
            action.invoke();
        }
        return Unit.INSTANCE;
    }
}
