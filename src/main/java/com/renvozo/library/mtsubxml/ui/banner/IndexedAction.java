/*
 * Wraps an action tied to one item position and runs it only if the player's isCurrent returns
 * true for that position. An action queued for a position is therefore dropped once that position
 * stops being current.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IndexedAction implements Function0 {
    public final SystemBannerVideoPlayer player;
    public final int position;
    public final Function0 action;

    public IndexedAction(SystemBannerVideoPlayer systemBannerVideoPlayer, int position, Function0 function0) {
        this.player = systemBannerVideoPlayer;
        this.position = position;
        this.action = function0;
    }

    @Override
    public final Object invoke() {
        if (this.player.isCurrent(this.position)) {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}
