// Stand-in for the native media tools' library loader (com.renvozo.media.tools.NativeLoader), which no registry serves. Loads its native
// libraries once through MTSoloader; without the engine they are noted as missing.
package com.renvozo.media.tools;

import com.renvozo.mtsoloader.MTSoloader;

public final class NativeLoader {
    private static boolean loaded;

    private NativeLoader() {
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        MTSoloader.loadLibrary("c++_shared");
        MTSoloader.loadLibrary("mtmvcore");
    }
}
