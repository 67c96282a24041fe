/*
 * Prints Koin log lines to a console stream chosen by the configured level.
 */
package app.logger

import org.koin.core.logger.Level
import java.io.PrintStream

class ConsoleLogger(level: Level) : KoinLogger(level) {
    /**
     * The stream is fixed at construction from the logger's level, not from each message's level.
     */
    private val output: PrintStream = if(level>=Level.WARNING)System.err else System.out
    override fun log(level: Level, msg: String) {
        output.println("[$level] [Koin] $msg")
    }
}
