package buildinfo

import android.content.Context

/**
 * The BuildInfo read once per process.
 */
object BuildInfoHolder {
    @Volatile
    var buildInfo: BuildInfo? = null

    /**
     * The distribution channel of the build, or null while BuildInfo has not been read.
     */
    fun getChannel(context: Context): String? = buildInfo?.channel?.takeIf { it.isNotEmpty() }
}
