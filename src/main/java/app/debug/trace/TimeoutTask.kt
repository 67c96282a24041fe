/*
 * When the countdown ends, timeoutState is set to 3 and collection starts, unless that state is
 * already 3 or handler is null.
 */
package app.debug.trace

class TimeoutTask(val event: String, val sessionHash: Int) : Runnable {
    override fun run() {
        // Resetting to 0 when buffering is off, or when collectState is negative but not -1, lets
        // the check below start collection again even after an earlier task set 3.
        if (!LogBuffer.enabled) {
            TimeoutScheduler.timeoutState = 0
        } else if (CollectController.collectState != -1 &&
            CollectController.collectState < 0
        ) {
            TimeoutScheduler.timeoutState = 0
        }
        if (TimeoutScheduler.handler != null && TimeoutScheduler.timeoutState != 3) {
            TimeoutScheduler.timeoutState = 3
            CollectController.startCollect("$event start time out $sessionHash")
        }
    }
}
