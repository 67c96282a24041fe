package services

import com.nordadex.konnect.analytics.core.Analytics
import com.nordadex.konnect.logger.Logger
import logging.LoggerProvider

/** The app-wide analytics and logger, in one place. */
object Services {
    val analytics: Analytics
        @JvmName("analytics") get() = app.analytics2.getAnalytics()

    val logger: Logger
        @JvmName("logger") get() = LoggerProvider.logger

    @JvmStatic
    fun getAnalytics(): Analytics = app.analytics2.getAnalytics()

    @JvmStatic
    fun getLogger(): Logger = LoggerProvider.logger
}
