package com.renvozo.mtplayer.exo

import R3.a_2

import T3.l_2

import U3.J_2
import U3.c_2
import U3.q_2

import V2.l0_2

import a3.Extractor
import a3.ExtractorsFactory

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.a0_2
import com.google.android.exoplayer2.m_2
import com.google.android.exoplayer2.p_2
import com.google.android.exoplayer2.source.j_2
import com.google.android.exoplayer2.source.n_2
import com.google.android.exoplayer2.u_2
import com.google.android.exoplayer2.upstream.d_2
import com.google.android.exoplayer2.upstream.f_2
import com.google.android.exoplayer2.v_2
import com.google.android.exoplayer2.w_2
import com.google.android.exoplayer2.x_2
import com.google.android.exoplayer2.y_2
import com.google.android.exoplayer2.z_2
import com.renvozo.mtplayer.exo.wrapper.ExoDefaultLoadControl
import com.renvozo.mtplayer.exo.wrapper.ExoHttpDataSourceFactory

import i3.g_2

import kotlin.jvm.JvmStatic

/**
 * Holds at most one released player for reuse.
 */
internal object ExoPlayerFactory {

    private var exoPlayerInstance: ExoPlayerInstance? = null

    @JvmStatic
    fun createExoPlayer(
        context: Context,
        mediaSourceFactory: j_2,
        exoOption: ExoOption
    ): ExoPlayerInstance {
        // A cached player is returned as is. The given context, media source factory and options
        // are not applied to it.
        if (ExoOption.enablePlayerCache) {
            val simple = exoPlayerInstance
            if (simple != null) {
                // The slot is cleared before returning, so the same cached player is never handed
                // out twice.
                exoPlayerInstance = null
                ExoPlayerLog.d("ExoCache: create from cache")
                return simple
            }
        }

        // The timing is only used in the log line below.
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
        mediaSourceFactory: j_2,
        exoOption: ExoOption
    ): ExoPlayerInstance {
        // The load control is built from the option's buffer durations, and time thresholds take
        // priority over size thresholds.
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
        val renderersFactory = m_2(context.applicationContext)
        val trackSelector = R3.m_2(context.applicationContext, a_2.b_2())
        val bandwidthMeter = l_2.i(context.applicationContext)
        val clock: J_2 = c_2.a
        val analyticsCollector = l0_2(clock)
        val builder = p_2.b_2(
            applicationContext,
            u_2(renderersFactory),
            v_2(mediaSourceFactory),
            w_2(trackSelector),
            x_2(loadControl),
            y_2(bandwidthMeter),
            z_2(analyticsCollector)
        )
        // each builder step may only run before the builder is marked as built
        U3.a_2.d(!builder.t)
        builder.r = 500L
        U3.a_2.d(!builder.t)
        builder.t = true
        val player = SimpleExoPlayer(builder)

        // The extra log hookup is only done when logging is enabled.
        if (ExoPlayerLog.logEnable) {
            synchronized(q_2.a) {
                q_2.b = 0
            }
            val logger = U3.j_2()
            player.e0()
            player.b.r.t(logger)
            ExoPlayerLog.d("player instance exoPlayer create $player")
        }
        return ExoPlayerInstance(player, loadControl)
    }


    @JvmStatic
    fun releaseExoPlayer(simpleExoPlayer: SimpleExoPlayer, loadControl: ExoDefaultLoadControl) {
        val start = System.currentTimeMillis()
        var result = false
        // Releasing the player that is already cached does nothing, so a second release neither
        // stops it nor caches it again.
        if (simpleExoPlayer != exoPlayerInstance?.simpleExoPlayer) {
            // There is only one slot, so any other cached player is stopped and released before it
            // is replaced.
            exoPlayerInstance?.simpleExoPlayer?.apply {
                stop()
                release()
            }

            if (ExoOption.enablePlayerCache) {
                // reset the player and keep it for the next createExoPlayer call
                resetPlayerSetting(simpleExoPlayer)
                simpleExoPlayer.f0()
                simpleExoPlayer.e0()
                val player: a0_2 = simpleExoPlayer.b
                player.z0()
                player.o0()
                player.s0(null)
                player.n0(0, 0)
                // Repeat mode 0 turns repeating off, so a looping source does not carry into the
                // next use.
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
        simpleExoPlayer.N(1f)
    }

    /**
     * Both timeouts are narrowed with toInt(), so values beyond the Int range wrap instead of
     * clamping.
     */
    fun initMediaSource(context: Context, connectTimeout: Long, readTimeout: Long):
            j_2 {

        val extractorsFactory = object : ExtractorsFactory {
            // Each call returns new extractor instances in a fixed order. The uri/header overload
            // ignores its arguments.
            override fun createExtractors(): Array<Extractor> {
                val extractor0 = g_2()
                val extractor1 = h3.d_2()
                return arrayOf(extractor0, extractor1)
            }

            override fun createExtractors(
                uri: Uri,
                responseHeaders: MutableMap<String, MutableList<String>>
            ): Array<Extractor> {
                return createExtractors()
            }
        }
        val loadErrorHandlingPolicy = f_2()

        val exoHttpDataSourceFactory = ExoHttpDataSourceFactory()
        // The user agent is built like "pkg/1.0 (Linux;Android 13) ExoPlayerLib/2.19.1", where the
        // version part may read "?" or "null".
        val defaultDataSourceFactory = d_2(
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
        val mediaSourceFactory = n_2.b_2(defaultDataSourceFactory, extractorsFactory)
        mediaSourceFactory.d = loadErrorHandlingPolicy
        return mediaSourceFactory
    }

    /**
     * 返回当前程序版本名
     */
    private fun getVersionName(context: Context): String? {
        // The result is "?" when the package lookup fails. It may also be null, because
        // PackageInfo.versionName can be null.
        var versionName = "?"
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
