package com.nordadex.androidx.navigation.fragment.screen

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.nordadex.androidx.navigation.fragment.NavResultHandler
import com.nordadex.androidx.navigation.fragment.SavedArgs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ScreenResponse(controller: NavController, entry: NavBackStackEntry) : NavResultHandler(controller, entry) {

    override fun createResult(savedStateHandle: SavedStateHandle): SavedArgs {
        return ScreenNavigatorViewModel(savedStateHandle)
    }

    /**
     * Runs block once a result exists. If none exists yet, suspends until controller.D emits a
     * value whose last element is this entry, then builds the result from entry's
     * SavedStateHandle.
     */
    fun onPopBack(scope: CoroutineScope, block: (ScreenNavigatorViewModel) -> Unit) {
        scope.launch {
            if (result == null) {
                controller.D.filter { it.lastOrNull() == entry }.first()
                result = createResult(entry.savedStateHandle)
            }
            block(checkNotNull(result) as ScreenNavigatorViewModel)
        }
    }
}
