/*
 * Points an ExoPlayer at the URL that ProxyUrlResolver returns for a media item's URI, as a
 * progressive media source, and starts preparing it.
 */
package com.lormeren.video.business.home

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import kotlinx.coroutines.CoroutineScope
import video.ProxyUrlResolver

internal class TextureMediaSourcePreparer(
    private val mediaItem: MediaItem,
    private val context: Context,
    private val exoPlayer: ExoPlayer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A missing local configuration or URI leaves the player untouched, with no media source
        // set and no prepare call.
        mediaItem.localConfiguration?.uri?.toString()?.let { originalUrl ->
            // Resolve the URL that the player loads
            val url = ProxyUrlResolver.proxyUrl(context, originalUrl)
            
            val upstreamFactory = DefaultDataSource.Factory(context)
            val dataSourceFactory = DefaultDataSource.Factory(context, upstreamFactory)
            
            // The source is built from a new MediaItem that holds only the resolved URL, so fields
            // of the original item other than its URI are not used.
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(url))
            
            exoPlayer.setMediaSource(mediaSource)
            exoPlayer.prepare()
        }
    }
}
