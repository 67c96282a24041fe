package app.cylaro

import android.view.ViewGroup
import android.widget.FrameLayout
import kotlinx.serialization.json.JsonObjectBuilder

// One class for several callbacks; the mode picks which one runs.
internal class FullSizeLayoutConfigurer(private val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> p1 as JsonObjectBuilder
            else -> (p1 as FrameLayout).setLayoutParams(ViewGroup.LayoutParams(-1, -1))
        }
    }
}
