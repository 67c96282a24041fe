/*
 * Returns the Analytics held by the registered AnalyticsModule, which must already be initialized.
 */
@file:JvmName("AnalyticsKt")

package app.analytics2

import appcontext.AppContextHolder
import com.nordadex.konnect.analytics.core.Analytics

fun getAnalytics(): Analytics {
    return (AppContextHolder.modules()[AnalyticsModule::class.java] as AnalyticsModule).analytics
}
