/*
 * Tagged logger that sends each message to an array of LogHandler objects. Two Loggable checks
 * gate every call: the logger's own check and one passed with the call. Each level method sets the
 * handler's level, builds the text with a non-empty subTag in brackets in front, and hands it to
 * the matching handler method. The companion holds a shared DEFAULT logger and static wrappers,
 * and release closes the Closeable handlers.
 */
package com.nordadex.konnect.logger

import loghandler.DefaultHandler
import loghandler.LogHandler

open class Logger(
    private val tag: String,
    private val loggable: Loggable,
    private val handlers: Array<LogHandler>,
) {
    class DefaultLogger(tag: String, loggable: Loggable, handlers: Array<LogHandler>) :
        Logger(tag, loggable, handlers)

    fun interface Loggable {
        fun isEnabled(): Boolean

        companion object Defaults {
            /**
             * This is the default per-call gate, and it never filters anything out.
             */
            val ALWAYS: Loggable = Loggable { true }
        }
    }

    /**
     * For example, subTag "net" and message "up" give "[net] up", while a null or "" subTag gives
     * just "up". The logger's own check runs first, so a disabled logger never calls the per-call
     * check.
     */
    fun info(subTag: String? = null, loggable: Loggable = Loggable.ALWAYS, message: () -> String) {
        if (this.loggable.isEnabled() && loggable.isEnabled()) {
            handlers.forEach {
                it.setLevel(Level.INFO)
                val str = when {
                    // message() is evaluated inside the loop, so with three handlers the lambda
                    // runs three times; it never runs when either check fails.
                    subTag.isNullOrEmpty().not() -> "[$subTag] ${message()}"
                    else -> message()
                }
                it.info(tag, str)
            }
        }
    }

    fun debug(subTag: String? = null, loggable: Loggable = Loggable.ALWAYS, message: () -> String) {
        if (this.loggable.isEnabled() && loggable.isEnabled()) {
            handlers.forEach {
                it.setLevel(Level.DEBUG)
                val str = when {
                    subTag.isNullOrEmpty().not() -> "[$subTag] ${message()}"
                    else -> message()
                }
                it.debug(tag, str)
            }
        }
    }

    fun warn(subTag: String? = null, loggable: Loggable = Loggable.ALWAYS, message: () -> String) {
        if (this.loggable.isEnabled() && loggable.isEnabled()) {
            handlers.forEach {
                it.setLevel(Level.WARN)
                val str = when {
                    subTag.isNullOrEmpty().not() -> "[$subTag] ${message()}"
                    else -> message()
                }
                it.warn(tag, str)
            }
        }
    }

    fun error(subTag: String? = null, loggable: Loggable = Loggable.ALWAYS, message: () -> String) {
        if (this.loggable.isEnabled() && loggable.isEnabled()) {
            handlers.forEach {
                it.setLevel(Level.ERROR)
                val str = when {
                    subTag.isNullOrEmpty().not() -> "[$subTag] ${message()}"
                    else -> message()
                }
                it.error(tag, str)
            }
        }
    }

    /**
     * Closes the handlers that hold a resource (those that are Closeable); logcat handlers hold
     * none and are left as they are.
     */
    fun release() {
        handlers.forEach { (it as? java.io.Closeable)?.close() }
    }

    enum class Level {
        DEBUG,
        INFO,
        WARN,
        ERROR
    }

    companion object {
        @JvmField
        val DEFAULT = DefaultLogger(
            tag = "Logger",
            loggable = Loggable.ALWAYS,
            handlers = arrayOf(
                DefaultHandler.instance
            )
        )

        // Static forms of the level methods, as callers write them: on a given logger, or on DEFAULT.
        @JvmStatic
        fun debug(logger: Logger, subTag: String?, message: () -> String) = logger.debug(subTag, message = message)

        @JvmStatic
        fun info(logger: Logger, subTag: String?, message: () -> String) = logger.info(subTag, message = message)

        @JvmStatic
        fun warn(logger: Logger, subTag: String?, message: () -> String) = logger.warn(subTag, message = message)

        @JvmStatic
        fun error(logger: Logger, subTag: String?, message: () -> String) = logger.error(subTag, message = message)

        /**
         * This is the short debug form on DEFAULT, where subTag may be left out, unlike the info
         * form below.
         */
        @JvmStatic
        fun d(subTag: String? = null, message: () -> String) = DEFAULT.debug(subTag, message = message)

        @JvmStatic
        fun info(subTag: String?, message: () -> String) = DEFAULT.info(subTag, message = message)
    }

    /**
     * Mutable holder for a logger's name, gate and handlers, and every field starts as null.
     */
    class LoggerConfig {
        var name: String? = null
        var loggable: Loggable? = null
        var handlers: Array<LogHandler>? = null
    }
}
