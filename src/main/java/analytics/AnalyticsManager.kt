package analytics

import com.nordadex.konnect.analytics.core.Analytics

/** The app's [Analytics], for code that asks for it with AnalyticsManager.getAnalytics(). */
object AnalyticsManager {
    @JvmStatic
    fun getAnalytics(): Analytics = app.analytics2.getAnalytics()
}
