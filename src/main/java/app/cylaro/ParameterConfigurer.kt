package app.cylaro

import androidx.navigation.PopUpToBuilder
import kotlinx.serialization.json.JsonObjectBuilder

// One class for several callbacks; the mode picks which one runs.
internal class ParameterConfigurer(private val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> p1 as JsonObjectBuilder
            else -> (p1 as PopUpToBuilder).inclusive = true
        }
    }
}
