package logging

import com.nordadex.konnect.logger.Logger

/**
 * How much a DebugLogger prints. With any config set, debug and info lines are printed too;
 * without one, only warnings and errors.
 */
enum class LogConfig {
    DEFAULT,
    SHOW_ALL,
    debug;

    companion object {
        /** The app-wide logger of LoggerProvider. */
        @JvmStatic
        fun current(): Logger = LoggerProvider.logger
    }
}
