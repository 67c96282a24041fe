package app.trace.log

import java.util.concurrent.ConcurrentHashMap

/**
 * Collects the statistics of one video-cache playback: the HTTP status, the step reached, the
 * responses and connections seen, and the errors met, keyed by their text. [T] is the kind of
 * report the collected values describe.
 */
abstract class Recorder<T> {

    @Volatile
    var statusCode: Int = 0

    @Volatile
    var step: Int = 0
        private set

    @Volatile
    var contentLength: Long = -1L
        private set

    @Volatile
    var success: Boolean = false
        private set

    /** Error text to error type; an empty text is not recorded. */
    val errorMap: MutableMap<String, String> = ConcurrentHashMap()

    val connects: MutableList<String> = ArrayList()

    val responses: MutableList<ResponseTraceBean> = ArrayList()

    fun addError(type: Int, message: String) {
        if (message.isNotEmpty()) errorMap[message] = type.toString()
    }

    fun onFileException(reason: String) = addError(1, reason)

    fun recordConnect(connectTime: Long, url: String, rangeStart: Int, code: Int, cdn: String?) {
        synchronized(connects) { connects.add("$code,$connectTime,$rangeStart,${cdn.orEmpty()},$url") }
    }

    fun recordResponse(url: String, range: String, code: Int, contentLength: Long, duration: Long) {
        synchronized(responses) { responses.add(ResponseTraceBean(contentLength, "$url $range $code ${duration}ms", null)) }
    }

    fun recordContentLength(length: Long) {
        contentLength = length
    }

    fun recordSuccess() {
        success = true
    }

    fun updateStep(step: Int) {
        this.step = step
    }
}

/** The report a [TraceRecorder] gathers for. */
class TraceStatInfo
