package util

import java.io.File

/** Deletes a local file that is no longer needed; a missing file is fine. */
fun File.release() {
    if (exists()) {
        delete()
    }
}
