/*
 * Builds the app-wide Analytics object when the module is initialized. The given sinks become
 * plugins, the given logger is attached, and a ConfigurableLogger driven by the debug flag serves
 * as the log sink, all bound to AppContextHolder.scope.
 */
package app.analytics2

import android.content.Context
import appcontext.AppContextHolder
import appmodule.AppModule
import com.nordadex.androidx.arch.core.injection.InjectionModule as DependencyModule
import com.nordadex.konnect.analytics.core.Analytics
import com.nordadex.konnect.analytics.core.AnalyticsSink
import com.nordadex.konnect.analytics.core.ConfigurableLogger
import com.nordadex.konnect.logger.Logger

class AnalyticsModule(
    private val engines: List<AnalyticsSink>,
    private val logger: Logger,
    private val debug: Boolean,
) : AppModule {
    override val dependencies: List<Class<out AppModule>> = listOf(DependencyModule::class.java)
    /**
     * Assigned only in initialize, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var analytics: Analytics

    override fun initialize(context: Context) {
        super.initialize(context)
        analytics = Analytics.Builder().run {
            scope = AppContextHolder.scope
            logSink = ConfigurableLogger(debug)
            logger = this@AnalyticsModule.logger
            // The sinks keep their list order and are copied once more by toList when Analytics is
            // constructed.
            plugins.addAll(this@AnalyticsModule.engines)
            Analytics(
                this.scope,
                this.plugins.toList(),
                this.logger,
                this.logSink,
            )
        }
    }
}
