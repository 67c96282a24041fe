package logging

import appcontext.AppContextHolder
import com.nordadex.konnect.logger.Logger

/** The app-wide logger, as AppContextHolder.getLogger(). */
fun AppContextHolder.getLogger(): Logger = LoggerProvider.logger
