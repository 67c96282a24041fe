// Stand-in for the native graphics (glx) runtime's library loader (com.renvozo.flymedia.glx.utils.GlxNativesLoader), which no registry serves. Loads its native
// libraries once through MTSoloader; without the engine they are noted as missing.
package com.renvozo.flymedia.glx.utils;

import com.renvozo.mtsoloader.MTSoloader;

public final class GlxNativesLoader {
    private static boolean loaded;

    private GlxNativesLoader() {
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        MTSoloader.loadLibrary("c++_shared");
        MTSoloader.loadLibrary("glx");
    }
}
