package com.nordadex.androidx.navigation.fragment.dialog

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.nordadex.androidx.core.extension.getBooleanOrNull
import com.nordadex.androidx.navigation.fragment.NavNodeResponse
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DialogResponse(
    controller: NavController,
    backStackEntry: NavBackStackEntry,
) : NavNodeResponse<DialogNavigatorViewModel>(controller, backStackEntry) {

    override fun createResult(handle: SavedStateHandle): DialogNavigatorViewModel {
        return DialogNavigatorViewModel(handle)
    }

    /**
     * This suspends until the dialog's entry is gone from the back stack, then caches the result.
     * Later calls return without waiting.
     */
    suspend fun isCancelled(): Boolean {
        if (result == null) {
            navController.currentBackStack.filter { !it.contains(backStackEntry) }.first()
            result = createResult(backStackEntry.savedStateHandle)
        }
        // A missing or null "cancelled" counts as not cancelled. Building the result moved every
        // key from the handle into its arguments, so the flag is read there.
        return result!!.arguments.getBooleanOrNull("cancelled") == true
    }

    fun onCancel(
        scope: LifecycleCoroutineScope, block: () -> Unit
    ) {
        scope.launch {
            // block runs only on a cancel, never on a plain dismiss.
            if (isCancelled()) {
                block()
            }
        }
    }

    fun onDismiss(
        scope: LifecycleCoroutineScope, block: (DialogNavigatorViewModel) -> Unit
    ) {
        scope.launch {
            if (result == null) {
                val f = navController.currentBackStack
                // Wait until the dialog's entry has left the back stack.
                f.filter { !it.contains(backStackEntry) }.first()
                val result = createResult(backStackEntry.savedStateHandle)
                this@DialogResponse.result = result
            }
            // Here result is set, either from an earlier call or just above. block runs on every
            // close, including a cancel.
            block(result!!)
        }
    }
}
