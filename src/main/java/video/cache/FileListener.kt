package video.cache

import java.io.File

/** Told which cache files a playback session is using, so eviction can leave them alone. */
interface FileListener {
    /** The file is now in use by a session. */
    fun track(file: File)

    /** The session using the file has ended. */
    fun release(file: File)
}
