package applogging

import appcontext.AppContextHolder
import com.nordadex.konnect.logger.Logger
import logging.LoggerProvider

/** The app-wide logger, as AppContextHolder.log(). */
fun AppContextHolder.log(): Logger = LoggerProvider.logger
