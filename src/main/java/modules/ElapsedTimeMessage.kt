package modules

/** The log line for how long AppInitializer took to start every module. */
class ElapsedTimeMessage(private val elapse: Long) : () -> String {
    override fun invoke(): String = "init modules cost ${elapse}ms"
}
