package app.detection

import com.renvozo.library.mtmediakit.detection.DetectRangeType

/** A range that covers only the detection resources, not a clip or picture-in-picture. */
class ResDetectionRange : DetectionRange() {
    init {
        rangeType = DetectRangeType.ONLY_RES
    }
}
