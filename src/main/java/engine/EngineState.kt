package engine

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether the native effect engine has finished its start-up. */
object EngineState {
    val isInitialized = MutableStateFlow(false)
}
