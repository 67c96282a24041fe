/*
 * Runs a preload in two stages. First, init swaps the request's download config for a capped
 * analysis download. When that download completes, its callback reads the parsed MP4 tracks and
 * picks, for each track, a byte span that starts at a keyframe. It merges spans that lie close
 * together and makes one server call per span, each with its own DownloadConfig and a shared
 * PreloadCountingCallback. The caller's length is a byte budget shared by all span calls, and the
 * caller's callback gets the forwarded events. When analysis yields nothing usable, that callback
 * is completed at once.
 */
package com.renvozo.lib.videocache3.main

import com.renvozo.lib.videocache3.mp4.Mp4TracksAnalyzer
import com.renvozo.lib.videocache3.preload.PreloadMode
import com.renvozo.lib.videocache3.main.DownloadConfig
import kotlin.math.max
import kotlin.math.min
import period.PeriodInfo

/**
 * @Description 关键区段预缓存任务，分为两步
 *   1. 分析mp4轨道信息，解析各区段范围
 *   2. 启动关键区段预缓存
 */
class PeriodPreloadTask(
    val server: VideoSocketServer,
    val request: Request
) {

    /**
     * The caller's config, read before init replaces it; the !! throws if the request has none.
     * Its length later serves as the byte budget and its callback as the outer listener.
     */
    val config: DownloadConfig = request.config.headers!!
    val callback: PreloadCallback? = config.callback
    /**
     * The analysis onComplete casts this to a non-null type, so it must be assigned before that
     * download completes or the cast throws.
     */
    var writer: VideoSocketClient.PreloadSocketWriter? = null

    init {
        // The analysis download fetches at most 0x180000 bytes, or the caller's length when that
        // is smaller; a length of -1 also maps to 0x180000. This local shadows the config field.
        val config = DownloadConfig(if (config.length == -1L) 0x180000L else min(0x180000L, config.length)).apply {
            callback = object : PreloadCallback {
                // Start and progress of the analysis download are not forwarded; only its
                // completion drives the task.
                override fun onStart() {
                }

                override fun onProgress(
                    downloaded: Long,
                    speed: Int,
                    offset: Long,
                    length: Long
                ) {
                }

                override fun onComplete() {
                    VideoCacheLogger.logDebug("period preload analyze download complete")
                    val outerCallback = this@PeriodPreloadTask.callback
                    val config = this@PeriodPreloadTask.config
                    val writer = writer as VideoSocketClient.PreloadSocketWriter
                    // 分析轨迹信息
                    val analyzer = writer.analyzer
                    // Any analyzer other than Mp4TracksAnalyzer ends the task right away, with no
                    // period downloads.
                    if (analyzer !is Mp4TracksAnalyzer)
                        outerCallback?.onComplete()
                    else {
                        val periods = getPreloadPeriod(analyzer)
                        if (periods.isNullOrEmpty()) {
                            VideoCacheLogger.logDebug("period preload analyze result size ${periods?.size}")
                            outerCallback?.onComplete()
                        } else {
                            if (VideoCacheLogger.isEnabled()) {
                                periods.forEach {
                                    VideoCacheLogger.logDebug("period preload analyze result ${it.trackId} ${it.start} ${it.end}")
                                }
                            }
                            // 拿到分析结果后，启动拉流，进行预缓存，用request包裹实际请求头
                            val unionRanges = if (periods.size == 1) {
                                // A single period is copied as is; several go through
                                // getUnionRanges so that fewer requests are made.
                                periods.map {
                                    PeriodInfo(it.trackId, it.start, it.end)
                                }
                            } else {
                                getUnionRanges(periods)
                            }
                            // Shared by every range request; it counts down from the number of
                            // ranges, so the outer onComplete fires after the last one.
                            val callback = PreloadCountingCallback(
                                this@PeriodPreloadTask,
                                unionRanges.size
                            )
                            val contentLength = writer.contentLength
                            var length = config.length
                            // A length of -1 in the caller's config means no budget, so it is
                            // treated as unlimited.
                            if (length == -1L) {
                                // no limit
                                length = Long.MAX_VALUE
                            }
                            unionRanges.forEach {
                                var start = it.start
                                var end = it.end
                                VideoCacheLogger.logDebug("period preload download range $start $end $length")
                                // Once the budget is spent, the remaining ranges are not requested
                                // but are still counted down, so the outer completion still
                                // arrives.
                                if (length <= 0L) {
                                    // length budget used up
                                    callback.onComplete()
                                } else {
                                    // An end of -1 (no end sample found), or any end not past
                                    // start, runs to the content length reported by the analysis
                                    // writer.
                                    if (end <= start) {
                                        end = contentLength
                                    }
                                    // Clamp to the remaining budget. For example, budget 1000,
                                    // range 200..-1 and content length 5000 give end 5000, clamped
                                    // to 1200; that leaves a budget of 0, so later ranges are
                                    // skipped.
                                    if (end - start > length) {
                                        // limit
                                        end = start + length
                                    }
                                    length -= end - start
                                    // Each range download has its own config: length end minus
                                    // start, beginning at offset start, reporting to the counting
                                    // callback.
                                    val headers = DownloadConfig(end - start).apply {
                                        offset = start
                                        this.callback = callback
                                    }
                                    // 镜像实际请求，区别仅为多个一个与之匹配的headers
                                    val realRequest = with(this@PeriodPreloadTask.request) {
                                        Request(
                                            Request.Builder(this.config.sourceUrl).apply {
                                                this.headers = this@with.config.headers
                                                this.preferVideoResolution =
                                                    this@with.config.preferVideoResolution
                                                this.enabled = this@with.config.enabled
                                            }
                                        )
                                    }.apply {
                                        this.config.headers = headers
                                    }

                                    val server = this@PeriodPreloadTask.server
                                    // One server call per range.
                                    server.newCall(realRequest)
                                }
                            }
                        }
                    }
                }
            }
            priority = 0
            this.mode = PreloadMode.PERIOD
        }
        // The outer request now carries the capped analysis config and its callback; the caller's
        // config stays reachable through the config field.
        request.config.headers = config
    }

    // 按轨道的关键帧与采样时间解析出需要预缓存的字节区段
    private fun getPreloadPeriod(analyzer: Mp4TracksAnalyzer): List<PeriodInfo>? {
        // Returns null when there are no tracks, the duration is not positive, or parsing throws.
        // Otherwise it returns one period per track that has a keyframe at or before startTime,
        // which may be an empty list.
        val tracks = analyzer.tracks
        if (tracks != null && tracks.isNotEmpty() && analyzer.duration > 0) {
            try {
                val periods = ArrayList<PeriodInfo>(tracks.size)
                val startTime = 0 * 1000L
                // The period runs to the end of the movie; the caller's byte budget caps what is loaded.
                val endTime = analyzer.duration * 1000L
                for (track in tracks) {
                    if (track == null) {
                        continue
                    }
                    var start = -1L
                    var end = -1L
                    // flags, offsets and sizes are indexed over the timestamps range; a shorter
                    // array throws, is caught below, and makes the whole result null.
                    for (i in track.timestamps.indices) {
                        // 关键帧采样
                        if ((track.flags[i] and 1) != 0 && track.timestamps[i] <= startTime) {
                            start = track.offsets[i]
                        }
                        if (end == -1L && track.timestamps[i] >= endTime) {
                            end = track.offsets[i] + track.sizes[i]
                        }
                    }
                    // Tracks without a qualifying keyframe contribute no period.
                    if (start != -1L) {
                        periods.add(PeriodInfo(track.trackId, start, end))
                    }
                }
                return periods
            } catch (e: Exception) {
                if (VideoCacheLogger.isEnabled()) {
                    VideoCacheLogger.logErrorWithThrowable("analyze period failed", e)
                }
            }
        }
        return null
    }

    // 优化减少请求
    private fun getUnionRanges(periods: List<PeriodInfo>): List<PeriodInfo> {
        // Merges sorted periods whose start lies at most 0x180000 bytes past the current range's
        // end; merged ranges carry trackId 0. For example, (100,500) and (800,1200) become
        // 100..1200, while a start more than 0x180000 past 500 opens a new range.
        val rangeList = ArrayList<PeriodInfo>()
        var preStart = 0L
        var preEnd = 0L
        val sortedPeriods = periods.sortedWith(RangeComparator())
        sortedPeriods.forEachIndexed { index, it ->
            val expect = if (index == 0) {
                preStart = it.start
                it.end
            } else {
                val itStart = it.start
                val itEnd = it.end
                if (itStart - preEnd > 0x180000L) {
                    // 超过最大识别范围的话，立即切掉之前的连续选区
                    rangeList.add(PeriodInfo(0, preStart, preEnd))
                    preStart = itStart
                    itEnd
                } else {
                    // An open end (-1) stays open instead of going through max, because -1
                    // compares below any offset.
                    preEnd = if (itEnd == -1L) itEnd else max(itEnd, preEnd)
                    preEnd
                }
            }
            // An open-ended range is emitted at once and any later periods are dropped. For
            // example, a first period (100,-1) returns just 100..-1.
            if (expect == -1L) {
                rangeList.add(PeriodInfo(0, preStart, expect))
                return rangeList
            }
            preEnd = expect
        }
        // A range whose start equals its end is not emitted.
        if (preStart != preEnd) {
            rangeList.add(PeriodInfo(0, preStart, preEnd))
        }
        return rangeList
    }
}
