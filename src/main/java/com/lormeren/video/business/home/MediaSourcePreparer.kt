/*
 * Loads a media item's URI into an ExoPlayer as a progressive media source and prepares it. The
 * address is first routed through ProxyUrlResolver.
 */
package com.lormeren.video.business.home

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import kotlinx.coroutines.CoroutineScope
import video.ProxyUrlResolver

internal class MediaSourcePreparer(
    private val mediaItem: MediaItem,
    private val context: Context,
    private val exoPlayer: ExoPlayer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a local configuration or URI, nothing is set and the player stays unprepared.
        mediaItem.localConfiguration?.uri?.toString()?.let { originalUrl ->
            // Resolve the URL that the player loads
            val url = ProxyUrlResolver.proxyUrl(context, originalUrl)
            
            val upstreamFactory = DefaultDataSource.Factory(context)
            // DefaultDataSource reads local files, assets and content URIs itself and hands other
            // schemes, such as HTTP, to the wrapped upstream factory.
            val dataSourceFactory = DefaultDataSource.Factory(context, upstreamFactory)
            
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(url))
            
            exoPlayer.setMediaSource(mediaSource)
            exoPlayer.prepare()
        }
    }
}
