/*
 * Builds ExoPlayer instances and keeps at most one released player for reuse. initMediaSource
 * produces the media source factory that createExoPlayer needs. createExoPlayer hands out the
 * parked player when caching is on, and otherwise builds a new one from the ExoOption buffer
 * values. releaseExoPlayer either resets the player and parks it in the single slot, or stops and
 * releases it. The slot is a plain field that createExoPlayer and releaseExoPlayer both read and
 * replace.
 */
package com.renvozo.mtplayer.exo

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Log
import com.renvozo.mtplayer.exo.wrapper.ExoDefaultLoadControl
import com.renvozo.mtplayer.exo.wrapper.ExoHttpDataSourceFactory

import kotlin.jvm.JvmStatic

internal object ExoPlayerFactory {

    /**
     * Single-slot cache that holds one reset player between a release and the next create; null
     * means the next create builds a new player.
     */
    private var exoPlayerInstance: ExoPlayerInstance? = null

    @JvmStatic
    fun createExoPlayer(
        context: Context,
        mediaSourceFactory: DefaultMediaSourceFactory,
        exoOption: ExoOption
    ): ExoPlayerInstance {
        // The slot is emptied before the parked player is returned, so the same player is never
        // handed to two callers.
        if (ExoOption.enablePlayerCache) {
            val simple = exoPlayerInstance
            if (simple != null) {
                exoPlayerInstance = null
                ExoPlayerLog.d("ExoCache: create from cache")
                return simple
            }
        }

        val start = System.currentTimeMillis()
        val mediaPlayer = initMediaPlayer(context, mediaSourceFactory, exoOption)
        ExoPlayerLog.d("ExoCache: create new player ${System.currentTimeMillis() - start}")
        return mediaPlayer
    }


    /**
     * 设置MediaPlayer参数
     */
    private fun initMediaPlayer(
        context: Context,
        mediaSourceFactory: DefaultMediaSourceFactory,
        exoOption: ExoOption
    ): ExoPlayerInstance {
        // With ExoOption defaults the builder receives 3000, 5000, 300 and 2000 ms. The same load
        // control goes into the returned instance, so a parked player keeps the load control it
        // was built with.
        val loadControl =
            ExoDefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    exoOption.minBufferMs,
                    exoOption.maxBufferMs,
                    exoOption.bufferForPlaybackMS,
                    exoOption.reBufferForPlaybackMS
                ).setPrioritizeTimeOverSizeThresholds(true)
                .build()

        val applicationContext = context.applicationContext
        val renderersFactory = DefaultRenderersFactory(context.applicationContext)
        val trackSelector = DefaultTrackSelector(context.applicationContext, AdaptiveTrackSelection.Factory())
        // The bandwidth meter is the process-wide singleton, so bandwidth estimates are shared by
        // every player built here.
        val bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context.applicationContext)
        val clock: Clock = Clock.DEFAULT
        val analyticsCollector = DefaultAnalyticsCollector(clock)
        // The media source factory is passed in rather than built here, so initMediaSource must
        // have produced it before createExoPlayer is called.
        val builder = SimpleExoPlayer.Builder(
            applicationContext,
            renderersFactory,
            trackSelector,
            mediaSourceFactory,
            loadControl,
            bandwidthMeter,
            analyticsCollector
        )
        // each builder step may only run before the builder is built
        builder.setReleaseTimeoutMs(500L)
        val player = builder.build()

        // Verbose library logging and an event logger are attached only if logging is on when the
        // player is built; switching logging on later does not affect existing players.
        if (ExoPlayerLog.logEnable) {
            Log.setLogLevel(Log.LOG_LEVEL_ALL)
            val logger = EventLogger()
            player.addAnalyticsListener(logger)
            ExoPlayerLog.d("player instance exoPlayer create $player")
        }
        return ExoPlayerInstance(player, loadControl)
    }


    /**
     * If the given player is already the parked one, nothing changes and the log reports false.
     * Otherwise any different parked player is stopped and released first. For example, with
     * caching on, releasing A and then B leaves B parked and A released.
     */
    @JvmStatic
    fun releaseExoPlayer(simpleExoPlayer: SimpleExoPlayer, loadControl: ExoDefaultLoadControl) {
        val start = System.currentTimeMillis()
        var result = false
        if (simpleExoPlayer != exoPlayerInstance?.simpleExoPlayer) {
            exoPlayerInstance?.simpleExoPlayer?.apply {
                stop()
                release()
            }
            exoPlayerInstance = null

            // A parked player is neither stopped nor released; only volume, media items, video
            // surface and repeat mode (0, off) are reset, so any other setting carries over to the
            // next caller.
            if (ExoOption.enablePlayerCache) {
                // reset the player and keep it for the next createExoPlayer call
                resetPlayerSetting(simpleExoPlayer)
                simpleExoPlayer.clearMediaItems()
                simpleExoPlayer.clearVideoSurface()
                simpleExoPlayer.setRepeatMode(0)
                exoPlayerInstance = ExoPlayerInstance(simpleExoPlayer, loadControl)

                result = true
            } else {
                simpleExoPlayer.apply {
                    stop()
                    release()
                }
            }
        }
        ExoPlayerLog.d("ExoCache: release player cache = $result, cost = ${System.currentTimeMillis() - start}")
    }

    private fun resetPlayerSetting(simpleExoPlayer: SimpleExoPlayer) {
        simpleExoPlayer.volume = 1f
    }

    /**
     * The Long timeouts are narrowed to Int for the HTTP factory, and redirects between HTTP and
     * HTTPS are followed.
     */
    fun initMediaSource(context: Context, connectTimeout: Long, readTimeout: Long):
            DefaultMediaSourceFactory {

        // Only MP4 and MP3 extractors are offered, in that order, so progressive files in other
        // containers find no extractor here. The overload that takes a URI and headers ignores
        // both and returns a fresh pair.
        val extractorsFactory = object : ExtractorsFactory {
            override fun createExtractors(): Array<Extractor> {
                val extractor0 = Mp4Extractor()
                val extractor1 = Mp3Extractor()
                return arrayOf(extractor0, extractor1)
            }

            override fun createExtractors(
                uri: Uri,
                responseHeaders: MutableMap<String, MutableList<String>>
            ): Array<Extractor> {
                return createExtractors()
            }
        }
        val loadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()

        val exoHttpDataSourceFactory = ExoHttpDataSourceFactory()
        // The user agent joins the package name, the version name (or "?") and the Android
        // release. DefaultDataSource sends only network URIs to the HTTP factory and opens local
        // ones itself.
        val defaultDataSourceFactory = DefaultDataSource.Factory(
            context.applicationContext,
            exoHttpDataSourceFactory.setUserAgent(
                "${context.applicationContext.packageName}/${
                    getVersionName(
                        context
                    )
                } (Linux;Android ${Build.VERSION.RELEASE}) ExoPlayerLib/2.19.1"
            )
                .setConnectTimeoutMs(connectTimeout.toInt())
                .setReadTimeoutMs(readTimeout.toInt()).setAllowCrossProtocolRedirects(true)
        )
        val mediaSourceFactory = DefaultMediaSourceFactory(defaultDataSourceFactory, extractorsFactory)
        mediaSourceFactory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
        return mediaSourceFactory
    }

    /**
     * 返回当前程序版本名
     */
    private fun getVersionName(context: Context): String? {
        // "?" remains if the package lookup throws; PackageInfo.versionName can itself be null, so
        // the return type is nullable.
        var versionName: String? = "?"
        try {
            val packageManager: PackageManager = context.applicationContext.packageManager
            val packInfo =
                packageManager
                    .getPackageInfo(
                        context.applicationContext.packageName,
                        0
                    )
            versionName = packInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return versionName
    }

}
