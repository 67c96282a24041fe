package app.logger

import org.koin.core.logger.Level

/**
 * Base Koin logger that filters messages by a minimum level
 */
abstract class KoinLogger(val level: Level) {
    /**
     * True when the requested level is at or above the configured minimum.
     */
    fun isEnabledFor(level: Level): Boolean = this.level <= level

    abstract fun log(level: Level, msg: String)
}
