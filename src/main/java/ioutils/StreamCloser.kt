package ioutils

import java.io.Closeable
import java.io.IOException

/** Closes streams whose close failure nobody can act on. */
object StreamCloser {
    /** Closes closeable, ignoring null and any IOException from close. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }
}
