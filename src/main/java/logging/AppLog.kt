package logging

import com.nordadex.konnect.logger.Logger

/** Shortcuts to the app-wide logger of LoggerProvider. */
object AppLog {
    @JvmField
    val logger: Logger = LoggerProvider.logger

    @JvmStatic
    fun logger(): Logger = logger

    @JvmStatic
    fun logI(tag: String, message: () -> String) {
        logger.info(tag, message = message)
    }

    @JvmStatic
    fun logW(tag: String, message: () -> String) {
        logger.warn(tag, message = message)
    }
}
