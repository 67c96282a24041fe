package com.nordadex.androidx.navigation.fragment

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

// Waits until this response's back stack entry is emitted, then builds and caches the result.
suspend fun <T : SavedArgs> NavNodeResponse<T>.getResult(): T {
    // Once cached, later calls return the stored result without collecting again.
    return result ?: navController.currentBackStackEntryFlow.filter {
        it == backStackEntry
    }.first().let {
        createResult(backStackEntry.savedStateHandle).also { newResult -> result = newResult }
    }
}
