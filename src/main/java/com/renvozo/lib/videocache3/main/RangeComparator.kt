package com.renvozo.lib.videocache3.main

import period.PeriodInfo

/**
 * Orders byte periods by where they start.
 */
class RangeComparator : Comparator<PeriodInfo> {
    override fun compare(a: PeriodInfo, b: PeriodInfo): Int = a.start.compareTo(b.start)
}
