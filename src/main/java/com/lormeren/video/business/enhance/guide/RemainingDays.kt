/*
 * Computes how long remains before a seven-day period measured from the stored last_used_time
 * ends, and returns it as hours or days text.
 */
package com.lormeren.video.business.enhance.guide

import androidx.datastore.preferences.core.longPreferencesKey
import com.lormeren.video.data.datasource.preferences.PreferencesHolder
import com.lormeren.video.data.datasource.preferences.ProjectsTabPreferences
import com.nordadex.androidx.data.preferences.requireValue
import kotlin.math.roundToInt

suspend fun getRemainingDays(): String {
    val trialPeriod = 604800000L
    val lastUsedTime = (PreferencesHolder.dataStoreLazy.value as ProjectsTabPreferences).dataStore.requireValue(
        longPreferencesKey("last_used_time"),
        0L
    )
    val elapsedTime = trialPeriod + lastUsedTime - System.currentTimeMillis()
    // Under one day the text is rounded hours, which can be zero or negative once the period has
    // passed. Otherwise whole days are truncated: 1.9 days gives "1 day" and 2.5 gives "2 days".
    val remainingTime = if (elapsedTime < 86400000L) {
        val remainingHours = elapsedTime / 3600000.0f
        "${remainingHours.roundToInt()} hours"
    } else {
        val remainingDays = elapsedTime / 86400000.0f
        val remainingDaysInt = remainingDays.toInt()
        if (remainingDaysInt > 1) {
            "$remainingDaysInt days"
        } else {
            "$remainingDaysInt day"
        }
    }
    return remainingTime
}
