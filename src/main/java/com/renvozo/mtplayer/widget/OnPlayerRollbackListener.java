package com.renvozo.mtplayer.widget;

import com.renvozo.mtplayer.MTPlayerFactory;

/**
 * Asked before a failed player falls back to the built-in player; false keeps the failure.
 */
public interface OnPlayerRollbackListener {
    boolean onPlayerRollback(MTPlayerFactory newFactory, int error, Exception exception);
}
