/*
 * Logs one error entry combining an optional message and an optional stack trace. The newline goes
 * in only when a non-empty message precedes the trace. If both are null, an empty string is
 * logged.
 */
package app.log

import com.nordadex.konnect.logger.Logger

/*
 * 带堆栈的error日志实现
 */
internal fun Logger.logWithStackTrace(tag: String?, message: String?, throwable: Throwable?) {
    val stringBuilder = StringBuilder()
    if (message != null) {
        stringBuilder.append(message)
    }
    throwable?.let {
        if (!message.isNullOrEmpty()) stringBuilder.append("\n")
        stringBuilder.append(throwable.stackTraceToString())
    }
    error(tag) { stringBuilder.toString() }
}
