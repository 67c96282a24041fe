package com.lormeren.video.mediakit

import ar.AREffectEditor

/**
 * What a detector reports to. [owner] is the media kit side of it: the listener that gets the
 * averaged progress of the detection ranges, and the AR effect editor that parses the detections
 * once every range is done.
 */
class MediaKitHolder(val owner: Owner) {

    class Owner(val module: AREffectEditor?, val progressListener: DetectionProgressListener?)

    /** Gets the mean progress (0..1) of a detector's ranges. */
    fun interface DetectionProgressListener {
        fun onProgress(progress: Float)
    }
}
