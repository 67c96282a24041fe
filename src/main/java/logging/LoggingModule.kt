package logging

import appmodule.AppModule
import loghandler.LogHandler
import com.nordadex.konnect.logger.Logger
import loghandler.DefaultHandler

/** What the app fills in for its logging: the log name, which lines are written, and where. */
class LoggingConfigBuilder {
    var name: String = ""
    var printer: Logger.Loggable = Logger.Loggable.ALWAYS
    var appenders: List<LogHandler> = listOf(DefaultHandler.instance)
}

/** The app's logging settings, registered with the other app modules. */
class LoggingModule(
    val name: String,
    val printer: Logger.Loggable,
    val appenders: List<LogHandler>,
) : AppModule
