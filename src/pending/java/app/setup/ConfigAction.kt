package app.setup

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import app.client.ClientPluginAction
import app.log.LoggerConfig
import app.log.android.ContextLogWriter
import app.log.writer.LogWriter
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.u_2

/**
 * One function object serves several callbacks. kind decides which types captured and value must
 * have, and a mismatch throws ClassCastException at the casts below.
 */
class ConfigAction(val captured: Any?, val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val module = captured as HttpModule
                val config = value as HttpClientConfig<*>
                // InstallAction kind 0 copies this module's three timeouts into the plugin config.
                // Both plugins are bound to the same module.
                config.install(u_2.d, InstallAction(module, 0))
                config.install(io.ktor.client.plugins.c_2.b, ClientPluginAction(module, 1))
            }
            1 -> {
                val context = captured as Context
                val loggerConfig = value as LoggerConfig
                loggerConfig.tag = "BVLogger"
                loggerConfig.formatter = androidx.activity.compose.e()
                loggerConfig.writers = arrayOf<LogWriter>(ContextLogWriter(context))
            }
            else -> {
                val wrapper = captured as ContextThemeWrapper
                val view = value as View
                // Views of any other type are left untouched.
                if (view is MtSubGradientBackgroundLayout) {
                    view.g(wrapper)
                }
            }
        }
    }
}
