package logging

import app.analytics.Logger2

/** Log lines of the subscription windows, written through the SDK's Logger2. */
object SubLogger {
    @JvmStatic
    fun log(tag: String?, msg: String?) = Logger2.log(tag, msg)

    @JvmStatic
    fun error(tag: String?, throwable: Throwable?, msg: String?) = Logger2.error(tag, throwable, msg)
}
