/*
 * Turns each DataStore snapshot into one DevilRegion: a stored region name wins, otherwise the
 * legacy flags decide, with FOLLOW_SIM as the fallback.
 */
package com.lormeren.video.data.datasource.preferences

import androidx.datastore.preferences.core.Preferences
import com.lormeren.video.utils.DevilRegion
import com.lormeren.video.utils.LocationUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RegionFlow(private val upstream: Flow<Preferences>) : Flow<DevilRegion> {
    override suspend fun collect(collector: FlowCollector<DevilRegion>) {
        upstream.collect { preference ->
            // 新版地区
            val region = preference[DevilKeys.region]
            if (region != null) {
                // A stored name that matches no constant falls back to FOLLOW_SIM instead of
                // throwing.
                collector.emit(DevilRegion.values().firstOrNull { it.name == region } ?: DevilRegion.FOLLOW_SIM)
                // return@collect ends only this snapshot's handling, so later snapshots are still
                // collected.
                return@collect
            }

            // 旧版地区
            if (preference[DevilKeys.usedDevilLocation] != true) {
                // Legacy flags only apply when usedDevilLocation was stored as true. A missing or false
                // value yields FOLLOW_SIM.
                collector.emit(DevilRegion.FOLLOW_SIM)
                return@collect
            }

            val code = LocationUtils.getSIMCountryCode("")
            // A stored force flag overrides the SIM check; with forceIndia unset and SIM code
            // "IN", isInd is true.
            val isInd = preference[DevilKeys.forceIndia] ?: (code == "IN")
            val isRus = preference[DevilKeys.forceRussia] ?: (code == "RU")
            val isThe = preference[DevilKeys.forceJp] ?: (code == "JP" || code == "US")
            collector.emit(DevilRegion.fromLegacy(true, isInd, isRus, isThe))
        }
    }
}
