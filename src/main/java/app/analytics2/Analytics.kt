package app.analytics2

/**
 * The app's analytics, as set up by [AnalyticsModule]; Java reads it as Analytics.getInstance().
 * Throws if no AnalyticsModule is registered or it has not been initialized yet.
 */
object Analytics {
    @JvmStatic
    val instance: com.nordadex.konnect.analytics.core.Analytics
        get() = getAnalytics()
}
