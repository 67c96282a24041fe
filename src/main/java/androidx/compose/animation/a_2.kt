package androidx.compose.animation

/** The app's R8 outline of the fling spline's linear step (c_2): the value at [progress] on the segment. */
object a_2 {

    /** [startValue] plus the distance from [start] to [progress] times the segment's [slope]. */
    @JvmStatic
    fun a(progress: Float, start: Float, slope: Float, startValue: Float): Float = (progress - start) * slope + startValue
}
