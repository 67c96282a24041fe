package tracking

import com.nordadex.konnect.analytics.core.Analytics

/** The app's [Analytics], for code that asks for it with EventTracker.getInstance(). */
object EventTracker {
    @JvmStatic
    fun getInstance(): Analytics = app.analytics2.getAnalytics()
}
