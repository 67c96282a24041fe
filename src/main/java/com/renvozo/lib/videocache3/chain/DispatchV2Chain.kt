/*
 * Picks the host a video request is fetched from, using per-host error counts kept in a
 * DispatchControllerV2 and backup hosts from the CDN config. It also acts as the chain's
 * DispatchBridge: reportError raises the error count for the failing host, and an interrupt of
 * type -1 resets all counts. process reads those counts under the same lock and rewrites playUrl
 * and requestUrl. It then passes control to next, or stops the chain when no usable URL is left.
 */
package com.renvozo.lib.videocache3.chain

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.renvozo.lib.videocache3.bridge.DispatchBridge
import app.videocache.ChainCallback
import app.videocache.ProxyCacheSession
import app.videocache.SocketDataWriter
import com.renvozo.lib.videocache3.dispatch.DispatchControllerV2
import com.renvozo.lib.videocache3.dispatch.ForbiddenUrlRefresher
import com.renvozo.lib.videocache3.dispatch.MonitorConfigurer
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.qingcdn.QingCdnTransformException
import com.renvozo.lib.videocache3.statistic.StatisticManager
import com.renvozo.lib.videocache3.util.UrlKeyProvider
import com.renvozo.lib.videocache3.util.UrlUtils

class DispatchV2Chain(
    context: Context,
    lifecycle: ProxyCacheSession,
    fileNameGenerator: UrlKeyProvider
) : Chain(context, lifecycle, fileNameGenerator), DispatchBridge {

    /**
     * Its hostErrorCountMap is shared by reportError, interrupt and process; every access in this
     * class holds this object's monitor.
     */
    private val dispatchController = DispatchControllerV2(fileNameGenerator)

    init {
        // Registers itself at key 0 so that currentBridge returns it, both here and in any chain
        // it is appended to.
        bridgeArray.put(0, this)
    }

    override fun refreshUrl(playUrl: String): String? {
        return ForbiddenUrlRefresher.refreshForbiddenUrl(fileNameGenerator, playUrl)
    }

    override fun reportError(sourceUrl: String, playUrl: String, e: Exception) {
        synchronized(dispatchController) {
            val statistic = StatisticManager.getStatistic(dispatchController.fileNameGenerator.computeKey(sourceUrl))
            if (statistic != null) {
                // Transform errors are recorded under their text with the value "0", so the same
                // error text reported twice leaves a single entry.
                if (e is QingCdnTransformException) {
                    val errorText = e.toString()
                    if (!TextUtils.isEmpty(errorText)) {
                        statistic.errorMap[errorText] = "0"
                    }
                } else {
                    statistic.addError(0, e.toString())
                }
            }
            // Counts are kept per host name; a playUrl with no parseable host updates no count.
            val host = Uri.parse(playUrl).host
            if (host != null) {
                // 记录每个 host 的出错次数
                val errorCount = (dispatchController.hostErrorCountMap[host] ?: 0) + 1
                dispatchController.hostErrorCountMap[host] = errorCount
                if (VideoCacheLogger.isEnabled()) {
                    VideoCacheLogger.logDebugWithTag("DispatchControllerV2", "cacheFlow onError $host $errorCount")
                }
            }
        }
    }

    override val name: String?
        get() = "DispatchV2Chain"

    override fun interrupt(interruptType: Int) {
        // Type -1 clears every host's error count before the usual forward propagation, which
        // makes all hosts eligible again.
        if (interruptType == -1) {
            synchronized(dispatchController) {
                dispatchController.hostErrorCountMap.clear()
                if (VideoCacheLogger.isEnabled()) {
                    VideoCacheLogger.logDebugWithTag("DispatchControllerV2", "cacheFlow hostErrorCountMap reset")
                }
            }
        }
        super.interrupt(interruptType)
    }

    override fun process(params: Chain.ChainParams, socketDataWriter: SocketDataWriter, callback: ChainCallback) {
        lifecycle.onChainStart(this)

        // An already interrupted chain still reports start and completion and finishes the
        // callback, without touching the URL.
        if (isInterrupted()) {
            lifecycle.onChainComplete(this)
            callback.onFinish()
            return
        }

        val realPlayFileName = params.flowTask.realPlayFileNameWithParams
        val sourceUrl = params.videoUrl.sourceUrl
        val bestUrl: String? = synchronized(dispatchController) {
            // A source URL without a host throws here, while the lock is held.
            val host = Uri.parse(sourceUrl).host!!
            if (VideoCacheLogger.isEnabled()) {
                VideoCacheLogger.logDebugWithTag("DispatchControllerV2", "find best fileName $realPlayFileName")
            }
            var playUrl: String? = null
            // Backup hosts are looked up by the source host; a missing config or a missing entry
            // means there is no backup.
            val backupHosts = MonitorConfigurer.cdnConfig?.cdn_backup_hosts?.get(host)
            // 选出出错次数最少且未出错的备用 host
            var bestHost: String? = null
            if (backupHosts != null) {
                // Starting at 1 with a strict comparison admits only hosts with zero errors, and
                // the first such host in list order wins; e.g. counts a=2, b=0, c=0 pick b, while
                // a=1, b=3 pick none.
                var minErrorCount = 1
                for (backupHost in backupHosts) {
                    val errorCount = dispatchController.hostErrorCountMap[backupHost] ?: 0
                    if (errorCount < minErrorCount) {
                        bestHost = backupHost
                        minErrorCount = errorCount
                    }
                }
            }
            if (VideoCacheLogger.isEnabled()) {
                VideoCacheLogger.logDebugWithTag("DispatchControllerV2", "cacheFlow find best cdn $bestHost")
            }
            if (bestHost == null) {
                // With no eligible backup, a source host that has failed at least once yields no
                // URL; a source host with no errors is used, with its file name swapped for
                // realPlayFileName.
                if ((dispatchController.hostErrorCountMap[host] ?: 0) > 0) {
                    if (VideoCacheLogger.isEnabled()) {
                        VideoCacheLogger.logDebugWithTag("DispatchControllerV2", "cacheFlow not url to play, stop.")
                    }
                } else {
                    if (VideoCacheLogger.isEnabled()) {
                        VideoCacheLogger.logDebugWithTag(
                            "DispatchControllerV2",
                            "cacheFlow host error full, use source url $sourceUrl"
                        )
                    }
                    // String.replace swaps every occurrence of the file name, not only the last
                    // path segment.
                    playUrl = sourceUrl.replace(UrlUtils.getFileName(sourceUrl), realPlayFileName)
                }
            } else {
                // Applies the same file-name swap, then replaces every occurrence of the source
                // host text with the chosen backup host.
                val cdnUrl = sourceUrl.replace(UrlUtils.getFileName(sourceUrl), realPlayFileName).replace(host, bestHost)
                if (VideoCacheLogger.isEnabled()) {
                    VideoCacheLogger.logDebugWithTag("DispatchControllerV2", "find best cdn url $cdnUrl")
                }
                val fileName = UrlUtils.getFileName(cdnUrl)
                // If ForbiddenUrlRefresher has recorded a refreshed name for this file name, that
                // name replaces it in the URL.
                val refreshedFileName = ForbiddenUrlRefresher.fileNameMap[fileName]
                playUrl = if (refreshedFileName != null) cdnUrl.replace(fileName, refreshedFileName) else cdnUrl
                if (VideoCacheLogger.isEnabled()) {
                    VideoCacheLogger.logDebugWithTag("DispatchControllerV2", "cacheFlow find best play url $playUrl")
                }
            }
            playUrl
        }
        StatisticManager.getStatistic(params.flowTask.sourceUrlFileName)
        // Both playUrl and requestUrl point at the chosen URL for the links that follow.
        bestUrl?.also {
            params.videoUrl.playUrl = it
            params.videoUrl.requestUrl = it
        } ?: kotlin.run {

            StatisticManager.getStatistic(params.flowTask.sourceUrlFileName)
            // With no URL, super.interrupt(2) flags this link and later ones, the session is told
            // of the interruption and the completion, and the callback finishes; next is never
            // called.
            super.interrupt(2)
            lifecycle.onChainInterrupted(this, callback)
            lifecycle.onChainComplete(this)
            callback.onFinish()
            return
        }
        // Completion is reported before next runs, so the next link's work starts after this link
        // has already reported complete.
        lifecycle.onChainComplete(this)
        next?.process(params, socketDataWriter, callback)
    }
}
