/*
 * Detection range bound to one clip or PIP effect, identified by clipId together with bindType.
 */
package app.detection

import com.renvozo.library.mtmediakit.detection.DetectRangeType
import com.renvozo.library.mtmediakit.detection.MTARBindType
import java.util.Arrays

open class ClipDetectionRange : DetectionRange() {
    var bindType: MTARBindType? = null
    var clipId: Long = 0

    init {
        rangeType = DetectRangeType.CLIP_OR_PIP
    }

    /**
     * Equal only when the runtime class, clipId and bindType all match, so instances of different
     * subclasses never compare equal.
     */
    final override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null || javaClass != obj.javaClass) return false
        val that = obj as ClipDetectionRange
        return this.clipId == that.clipId && this.bindType === that.bindType
    }

    final override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any?>(super.hashCode(), bindType, clipId, 0L))
    }

    final override fun toString(): String {
        // PIP ranges print 0 in place of their id.
        return bindType.toString() + "," + (if ((bindType === MTARBindType.BIND_CLIP)) clipId else 0)
    }
}
