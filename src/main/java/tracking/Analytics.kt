package tracking

import appcontext.AppContextHolder
import com.nordadex.konnect.analytics.core.Analytics

/** The app's Analytics, as AppContextHolder.analytics. */
val AppContextHolder.analytics: Analytics
    get() = app.analytics2.getAnalytics()

/** The app's Analytics. */
fun analytics(): Analytics = app.analytics2.getAnalytics()
