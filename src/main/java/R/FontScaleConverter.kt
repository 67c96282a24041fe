package R

import java.util.Arrays
import kotlin.math.max
import kotlin.math.min

/**
 * An implementation of [FontScaleMapper] which scales independently from the `spValues` and `dpValues`
 * values provided.
 */
internal class FontScaleConverter constructor(
    private val fromSpValues: FloatArray,
    private val toDpValues: FloatArray
) : FontScaleMapper {
    init {
        // The tables pair entries by index, and interpolation always reads the last entry, so an
        // empty table cannot be used.
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun dpToSp(dp: Float): Float {
        return Interpolator2.interpolate(toDpValues, fromSpValues, dp)
    }

    override fun spToDp(sp: Float): Float {
        return Interpolator2.interpolate(fromSpValues, toDpValues, sp)
    }

    override fun equals(@Suppress("RedundantNullableReturnType") other: Any?): Boolean {
        return when {
            this === other -> true
            other == null -> false
            other is FontScaleConverter -> {
                // Compares array contents, not references, so two converters built from equal
                // tables are equal.
                Arrays.equals(this.fromSpValues, other.fromSpValues) &&
                    Arrays.equals(this.toDpValues, other.toDpValues)
            }

            else -> false
        }
    }

    override fun hashCode(): Int {
        // Content-based, matching equals, so equal tables give equal hashes.
        return 31 * Arrays.hashCode(fromSpValues) +
            Arrays.hashCode(toDpValues)
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
            "fromSpValues=" + Arrays.toString(fromSpValues) +
            ", toDpValues=" + Arrays.toString(toDpValues) + "}"
    }

    /** Utility class for linear interpolation between data points. */
    private object Interpolator2 {
        /**
         * Linearly interpolates `input` within the provided `xValues` and the corresponding
         * `yValues`.
         *
         *
         * For `input` values above the range of provided `xValues`, linearly extrapolates
         * through the last data point. The `yValues` array must be at least as long as
         * the `xValues` array.
         *
         * @param input A number in the same units as the `xValues` to map to a corresponding value
         * in the units of the `yValues`.
         * @return A number equivalent to `input but expressed in units of `yValues`.
         */
        fun interpolate(xValues: FloatArray, yValues: FloatArray, input: Float): Float {
            // The search runs on the magnitude and the sign is restored afterwards, so -20 maps to
            // the negative of what 20 maps to.
            val inputAbs = Math.abs(input)
            val scale = Math.signum(input).toFloat()

            // Arrays.binarySearch needs xValues sorted ascending; unsorted tables give undefined
            // positions.
            val binarySearch = Arrays.binarySearch(xValues, inputAbs)
            if (binarySearch >= 0) {
                return scale * yValues[binarySearch]
            }
            // A miss returns -(insertionPoint) - 1, so -3 means the input falls between indices 1
            // and 2.
            val insertionPoint = -1 * (binarySearch + 1)
            // True only when the input lies past the last x value.
            if (insertionPoint - 1 >= xValues.size - 1) {
                // Beyond the last data point: extrapolate with the ratio of the last data point.
                val lastX = xValues[xValues.size - 1]
                val lastY = yValues[xValues.size - 1]
                // Avoids dividing by zero when the last x is zero.
                if (lastX == 0f) {
                    return 0f
                }
                return lastY / lastX * input
            }

            var x0 = 0f
            var x1 = 0f
            var y0 = 0f
            var y1 = 0f
            // The input is below the first x value, so the segment starts at the origin (0, 0).
            if (insertionPoint - 1 == -1) {
                // no previous data point, so interpolate from zero
                x0 = 0f
                x1 = xValues[insertionPoint]
                y0 = 0f
                y1 = yValues[insertionPoint]
            } else {
                x0 = xValues[insertionPoint - 1]
                x1 = xValues[insertionPoint]
                y0 = yValues[insertionPoint - 1]
                y1 = yValues[insertionPoint]
            }
            val lerpNumber: Float = lerp(x0, x1, y0, y1, inputAbs)
            return lerpNumber * scale
        }

        /**
         * Maps `input` from the range x0..x1 onto the range y0..y1, clamping the ratio to 0..1.
         *
         * @param x0 The lower input bound.
         * @param x1 The upper input bound.
         * @param y0 The value returned at x0.
         * @param y1 The value returned at x1.
         * @param input The value to map.
         * @return A number between y0 and y1 in the same ratio as `input` between x0 and x1.
         */
        private fun lerp(x0: Float, x1: Float, y0: Float, y1: Float, input: Float): Float {
            // t is clamped to 0..1, and equal bounds return y0. For example, x0=10, x1=20, y0=12,
            // y1=26 and input 15 give t=0.5 and a result of 19.
            val t = max(0f, min(1f, if (x0 == x1) 0f else (input - x0) / (x1 - x0)))
            return t * (y1 - y0) + y0
        }
    }
}
