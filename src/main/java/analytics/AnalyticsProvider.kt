package analytics

import com.nordadex.konnect.analytics.core.Analytics

/** The app's [Analytics], for code that asks for it with AnalyticsProvider.get(). */
object AnalyticsProvider {
    @JvmStatic
    fun get(): Analytics = app.analytics2.getAnalytics()
}
