package analytics

import appcontext.AppContextHolder
import com.nordadex.konnect.analytics.core.Analytics

/** The app's Analytics, from the registered AnalyticsModule. */
fun getAnalytics(): Analytics = app.analytics2.getAnalytics()

/** The app's Analytics, as AppContextHolder.getAnalytics(). */
fun AppContextHolder.getAnalytics(): Analytics = app.analytics2.getAnalytics()
