/*
 * Holds a response's URL, content length and optional trace list. toString prints the fields in a
 * different order from the constructor.
 */
package app.trace.log

data class ResponseTraceBean(
    val contentLength: Long,
    val url: String,
    val trace: ArrayList<ReviewDialogAction>?
) {
    override fun toString(): String =
        "ResponseTraceBean(url=$url, trace=$trace, contentLength=$contentLength)"
}
