/*
 * Converts a file-scheme Uri to a File, throwing IllegalArgumentException when the scheme differs
 * or the path is null.
 */
package app.util.uri

import android.net.Uri
import java.io.File

object UriUtils {

    @JvmStatic
    fun toFile(uri: Uri): File {
        return uri.run {
            require(scheme == "file") { "Uri lacks 'file' scheme: $this" }
            File(requireNotNull(path) { "Uri path is null: $this" })
        }
    }
}
