package logging

import com.nordadex.konnect.logger.Logger

/** The app-wide logger of LoggerProvider, as AppLogger.get(). */
object AppLogger {
    @JvmStatic
    fun get(): Logger = LoggerProvider.logger
}

/** The app-wide logger of LoggerProvider. */
val appLogger: Logger
    get() = LoggerProvider.logger

/** The app-wide logger of LoggerProvider. */
fun appLogger(): Logger = LoggerProvider.logger
