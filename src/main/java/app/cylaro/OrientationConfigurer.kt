/*
 * A callback object whose constructor mode picks the action: mode 0 writes three integer tags into
 * a JSON object builder, and any other mode sets a PlayerView resize mode.
 */
package app.cylaro

import kotlinx.serialization.json.put
import com.google.android.exoplayer2.ui.PlayerView
import kotlinx.serialization.json.JsonObjectBuilder

// One class for several callbacks; the mode picks which one runs.
internal class OrientationConfigurer(private val mode: Int) : Function1<Any?, Unit> {
    /**
     * p1 is cast to the type the mode expects, so a mismatched argument throws ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> run {
                val builder = p1 as JsonObjectBuilder
                builder.put("mirro_info", 0)
                builder.put("orientation_tag", 1)
                builder.put("color_version", 1)
            }
            else -> (p1 as PlayerView).setResizeMode(4)
        }
    }
}
