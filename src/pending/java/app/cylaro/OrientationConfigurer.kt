package app.cylaro

import app.fallback.FallbackProbe
import com.google.android.exoplayer2.ui.e
import kotlinx.serialization.json.JsonObjectBuilder

// One class for several callbacks; the mode picks which one runs.
internal class OrientationConfigurer(private val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> run {
                val builder = p1 as JsonObjectBuilder
                FallbackProbe.putNumber(builder, "mirro_info", 0)
                FallbackProbe.putNumber(builder, "orientation_tag", 1)
                FallbackProbe.putNumber(builder, "color_version", 1)
            }
            else -> (p1 as e).setResizeMode(4)
        }
    }
}
