package com.renvozo.mtplayer;

import android.content.Context;

/**
 * Loads the player's native libraries; context is null when none was set.
 */
public interface MTLibLoader {
    void loadLibrary(Context context, String libName);
}
