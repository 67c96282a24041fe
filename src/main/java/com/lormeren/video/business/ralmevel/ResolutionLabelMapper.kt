package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.save.VideoResolution

/** Maps a video resolution to its label. */
class ResolutionLabelMapper : (Any) -> Any {
    /**
     * Any input that is not a VideoResolution throws ClassCastException.
     */
    override fun invoke(resolution: Any): Any = (resolution as VideoResolution).label
}
