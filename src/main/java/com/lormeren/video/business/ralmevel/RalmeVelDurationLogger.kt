package com.lormeren.video.business.ralmevel

import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import java.util.concurrent.TimeUnit

internal class RalmeVelDurationLogger(
    private val videoClips: List<MediaItem.VideoItem>
) :
    Function1<AnalyticsEventBuilder, Unit> {
    override fun invoke(builder: AnalyticsEventBuilder) {
        // Adding 999 ms once rounds the total up to whole seconds: 1001 ms gives 2 s; 1500 ms
        // plus 2000 ms gives 4499 ms, i.e. 4 s.
        val duration =
            TimeUnit.MILLISECONDS.toSeconds(videoClips.sumOf { item -> item.duration } + 999)
        builder.addIntParam(duration.toInt(), "duration")
    }
}
