package loghandler

import com.nordadex.konnect.logger.Logger

/**
 * Where a Logger writes its lines. The logger sets the level of each line just before it calls
 * the matching method.
 */
interface LogHandler {
    fun setLevel(level: Logger.Level)

    fun debug(tag: String, message: String)

    fun info(tag: String, message: String)

    fun warn(tag: String, message: String)

    fun error(tag: String, message: String)
}
