/*
 * Holds at most ten keyed entries, dropping the oldest inserted one when an eleventh arrives, and
 * returns the trace recorder stored for a key under the object lock.
 */
package com.renvozo.lib.videocache3.statistic

import app.trace.log.TraceRecorder

/**
 * 缓存统计
 */
internal object StatisticManager {

  private val proxyStatistics = object : LinkedHashMap<String, Pair<Int, TraceRecorder?>>() {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Pair<Int, TraceRecorder?>>?): Boolean {
      return size > 10
    }
  }

  @JvmStatic
  @Synchronized
  fun getStatistic(key: String): TraceRecorder? {
    return proxyStatistics[key]?.second
  }
}
