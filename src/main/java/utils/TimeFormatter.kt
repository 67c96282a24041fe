package utils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The shared date format of the log lines; callers set the pattern they need before formatting.
 */
object TimeFormatter {
    @JvmField
    val SDF = SimpleDateFormat("HH:mm:ss", Locale.US)
}
