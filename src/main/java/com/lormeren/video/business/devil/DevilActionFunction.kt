package com.lormeren.video.business.devil

import com.lormeren.video.business.settings.SettingsScreen
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.utils.DevilRegion
import com.lormeren.video.utils.LocationUtils

class DevilActionFunction(
    val payload: Any?,
    val kind: Int,
) : () -> Any? {

    /**
     * kind 0 needs a DevilRegion payload and returns a status string; any other kind needs a
     * SettingsScreen and opens the credit records (its "My credits").
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val region = payload as DevilRegion
                val currentCountryCode = LocationUtils.countryCode
                "devil location restore completed: region=$region, resolvedCountry=$currentCountryCode"
            }
            else -> {
                val context = (payload as SettingsScreen).requireActivity()
                MtsubEntry.openRecords(context)
                Unit
            }
        }
    }
}
