package app.detection

import com.renvozo.library.mtmediakit.detection.DetectRangeType

/**
 * A range a detector is asked to cover, of one [rangeType]. Ranges of the same type are equal here;
 * subclasses narrow equality with their own keys and fold this hash into theirs.
 */
abstract class DetectionRange {
    var rangeType: DetectRangeType? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        return rangeType == (other as DetectionRange).rangeType
    }

    override fun hashCode(): Int = rangeType?.hashCode() ?: 0

    override fun toString(): String = rangeType.toString()
}
