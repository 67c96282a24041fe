/*
 * Runs one of three setup callbacks chosen by kind, casting the captured object and the passed
 * value to the types that branch needs, so a mismatch throws ClassCastException. Kind 0 configures
 * a Ktor client from an HttpModule, kind 1 configures the logger, and any other kind styles a view
 * from a themed context.
 */
package app.setup

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import app.client.ClientPluginAction
import com.nordadex.konnect.logger.Logger
import loghandler.DefaultHandler
import loghandler.LogHandler
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout

class ConfigAction(val captured: Any?, val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val module = captured as HttpModule
                val config = value as HttpClientConfig<*>
                // Timeout values come from the module through InstallAction kind 0, and
                // default-request settings are handed to ClientPluginAction kind 1.
                config.install(HttpTimeout, InstallAction(module, 0))
                config.install(DefaultRequest, ClientPluginAction(module, 1))
            }
            1 -> {
                captured as Context
                // The app's logger: every line, to logcat, under the BVLogger name.
                val loggerConfig = value as Logger.LoggerConfig
                loggerConfig.name = "BVLogger"
                loggerConfig.loggable = Logger.Loggable.ALWAYS
                loggerConfig.handlers = arrayOf<LogHandler>(DefaultHandler())
            }
            else -> {
                val wrapper = captured as ContextThemeWrapper
                val view = value as View
                // Views of any other type are left as they are.
                if (view is MtSubGradientBackgroundLayout) {
                    view.applyBackground(wrapper)
                }
            }
        }
    }
}
