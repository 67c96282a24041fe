package logging

import com.nordadex.konnect.logger.Logger

/**
 * The app-wide logger. Every accessor returns the same instance, Logger.DEFAULT, which writes to
 * logcat.
 */
object LoggerProvider {
    @JvmField
    val logger: Logger = Logger.DEFAULT

    @JvmStatic
    fun logger(): Logger = logger

    @JvmStatic
    fun getLogger(): Logger = logger

    @JvmStatic
    fun get(): Logger = logger

    @JvmStatic
    fun app(): Logger = logger

    @JvmStatic
    fun current(): Logger = logger

    @JvmStatic
    fun getDefault(): Logger = logger

    @JvmStatic
    fun defaultLogger(): Logger = logger
}
