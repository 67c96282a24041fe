/*
 * Appends activity codes to a shared string trace, holding a lock on the builder while it writes.
 */
package app.trace.log

internal class TraceRecorder : Recorder<TraceStatInfo?>() {

    val stateTrace: StringBuilder = StringBuilder()

    fun appendActivity(code: Int, activity: String) {
        synchronized(stateTrace) {
            // Code 1 is preceded by the activity name, and code 3 is followed by a comma. For
            // example, (1, "Main") and then (3, any name) give "Main13,".
            if (code == 1) {
                stateTrace.append(activity)
            }
            stateTrace.append(code.toString())
            if (code == 3) {
                stateTrace.append(",")
            }
        }
    }

}
