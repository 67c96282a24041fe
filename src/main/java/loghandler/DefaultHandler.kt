package loghandler

import android.util.Log
import com.nordadex.konnect.logger.Logger

/** Writes each line to logcat at its own level; lines below minLevel are dropped. */
class DefaultHandler(private val minLevel: Logger.Level = Logger.Level.DEBUG) : LogHandler {

    @Volatile
    private var level: Logger.Level = Logger.Level.DEBUG

    override fun setLevel(level: Logger.Level) {
        this.level = level
    }

    override fun debug(tag: String, message: String) {
        if (enabled(Logger.Level.DEBUG)) Log.d(tag, message)
    }

    override fun info(tag: String, message: String) {
        if (enabled(Logger.Level.INFO)) Log.i(tag, message)
    }

    override fun warn(tag: String, message: String) {
        if (enabled(Logger.Level.WARN)) Log.w(tag, message)
    }

    override fun error(tag: String, message: String) {
        if (enabled(Logger.Level.ERROR)) Log.e(tag, message)
    }

    private fun enabled(messageLevel: Logger.Level): Boolean = messageLevel >= minLevel

    companion object {
        /** The handler shared by Logger.DEFAULT. */
        @JvmStatic
        val instance: DefaultHandler = DefaultHandler()
    }
}
