/*
 * Holds per-key VipInfoByEntranceData and the generation recorded for each key, plus a running
 * generation counter. Access pairs a lookup's data and generation with how it was served.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.VipInfoByEntranceData

/**
 * 会员权益 Tab 的本地会话缓存。
 */
class VipSubTabRightsSessionCache {

    data class Access(
        val type: AccessType,
        val data: VipInfoByEntranceData?,
        val generation: Long,
    )

    enum class AccessType {
        CACHE_HIT,
        IN_FLIGHT_DEDUP,
        REQUEST
    }

    val dataCache = HashMap<String, VipInfoByEntranceData>()

    var generation: Long = 0L

    val generationCache = HashMap<String, Long>()
}
