package app.units

/** Dp values compare as their floats do, by Float.compare (NaN equals NaN, 0.0 differs from -0.0). */
object CanvasPadding {
    @JvmStatic
    fun areEqual(first: Float, second: Float): Boolean = first.compareTo(second) == 0
}
