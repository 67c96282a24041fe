// Stand-in for the native codec engine's library loader (com.renvozo.media.platform.AICodecNativesLoader), which no registry serves. Loads its native
// libraries once through MTSoloader; without the engine they are noted as missing.
package com.renvozo.media.platform;

import com.renvozo.mtsoloader.MTSoloader;

public final class AICodecNativesLoader {
    private static boolean loaded;

    private AICodecNativesLoader() {
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        MTSoloader.loadLibrary("c++_shared");
        MTSoloader.loadLibrary("aicodec");
    }
}
