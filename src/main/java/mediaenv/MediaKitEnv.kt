package mediaenv

import com.renvozo.flymedia.glx.utils.GlxNativesLoader

/** Prepares the media engine's environment once per process: loads its native libraries. */
object MediaKitEnv {
    @Volatile
    private var initialized = false

    @JvmStatic
    fun ensureInitialized() {
        if (initialized) return
        synchronized(this) {
            if (!initialized) {
                GlxNativesLoader.load()
                initialized = true
            }
        }
    }
}
