package logging

import appcontext.AppContextHolder
import com.nordadex.konnect.logger.Logger

/** The app-wide logger, as AppContextHolder.logger. */
val AppContextHolder.logger: Logger
    get() = LoggerProvider.logger

/** The app-wide logger. */
fun logger(): Logger = LoggerProvider.logger
