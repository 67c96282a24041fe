package com.nordadex.androidx.navigation.fragment.screen

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.nordadex.androidx.navigation.fragment.NavNodeResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ScreenResponse(controller: NavController, entry: NavBackStackEntry) : NavNodeResponse<ScreenNavigatorViewModel>(controller, entry) {

    override fun createResult(savedStateHandle: SavedStateHandle): ScreenNavigatorViewModel {
        return ScreenNavigatorViewModel(savedStateHandle)
    }

    /**
     * Runs block once a result exists. If none exists yet, suspends until the controller's back stack emits a
     * value whose last element is this entry, then builds the result from entry's
     * SavedStateHandle.
     */
    fun onPopBack(scope: CoroutineScope, block: (ScreenNavigatorViewModel) -> Unit) {
        scope.launch {
            if (result == null) {
                navController.currentBackStack.filter { it.lastOrNull() == backStackEntry }.first()
                result = createResult(backStackEntry.savedStateHandle)
            }
            block(checkNotNull(result))
        }
    }
}
