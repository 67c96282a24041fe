package composeutil

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

/** Outlined steps of the decompiled composable bodies that move from one group to the next. */
object GroupValues {
    /**
     * Closes the group the body is in, opens the next one under [key] and reads [state] in it;
     * the state's value decides whether that group's content is composed.
     */
    @JvmStatic
    fun valueInGroup(key: Int, composer: Composer, state: State<*>): Any? {
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(key)
        return state.value
    }
}
