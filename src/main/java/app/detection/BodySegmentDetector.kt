/*
 * Body-segmentation detector that sends each DetectionJob to the detection service as a unique job
 * keyed by path, a media-kind code and detectMode, and reads progress back per track for clip
 * ranges or per job for resource ranges.
 */
package app.detection

import app.aldatro.MediaManager
import com.renvozo.library.mtmediakit.constants.MTMediaClipType
import com.renvozo.library.mtmediakit.detection.DetectRangeType
import com.renvozo.media.mtmvcore.MTDetectionUtil
import com.renvozo.media.mtmvcore.MTITrack

class BodySegmentDetector(manager: MediaManager, detectMode: Int) : BaseDetector(manager, detectMode) {

    override fun getDetectorName(): String {
        return "MTBodySegmentDetector"
    }

    /**
     * postUniqueJob's result decides whether BaseDetector records the range; the extend id is used
     * only when posting.
     */
    override fun postJob(wrap: DetectionJob, extendId: String): Boolean {
        val path = wrap.path
        val clipType = wrap.clipType
        // Video and GIF clips use job type 1, all other media type 2
        val mode = detectMode
        if (clipType == MTMediaClipType.TYPE_VIDEO || clipType == MTMediaClipType.TYPE_GIF) {
            return detectionService!!.postUniqueJob(path, 1, mode, extendId)
        } else {
            return detectionService!!.postUniqueJob(path, 2, mode, extendId)
        }
    }

    /**
     * Removal uses the same path, kind code and mode as posting, so the job matches only if
     * clipType maps to the same code; extendId plays no part.
     */
    override fun removeJob(wrap: DetectionJob): Boolean {
        val path = wrap.path
        val clipType = wrap.clipType
        // Video and GIF clips use job type 1, all other media type 2
        val mode = detectMode
        return if (clipType === MTMediaClipType.TYPE_VIDEO || clipType === MTMediaClipType.TYPE_GIF) {
            detectionService!!.removeJob(path, 1, mode)
        } else {
            detectionService!!.removeJob(path, 2, mode)
        }
    }

    /**
     * Clip ranges read progress from their resolved track; resource ranges ask for the job with a
     * null path. An unresolved track, an unavailable detector or another range type gives -1,
     * which makes BaseDetector drop the range on its next tick.
     */
    override fun getProgress(tRange: DetectionRange): Float {
        if (!isUnavailable) {
            val rangeType = tRange.rangeType
            val mode = detectMode
            if (rangeType === DetectRangeType.CLIP_OR_PIP) {
                val clipRange = tRange as ClipDetectionRange
                val track: MTITrack? = findTrackByRange(clipRange)
                if (track != null) {
                    return MTDetectionUtil.getDetectionProgressByTrack(
                        detectionService!!, track, mode
                    )
                }
            } else if (rangeType === DetectRangeType.ONLY_RES) {
                val resRange = tRange as ResDetectionRange
                return detectionService!!.getJobProgress(null, mode)
            }
        }
        return -1f
    }
}
