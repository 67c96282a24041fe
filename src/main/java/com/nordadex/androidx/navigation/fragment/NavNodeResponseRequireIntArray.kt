package com.nordadex.androidx.navigation.fragment

/**
 * Awaits getResult and returns the int array under key, throwing IllegalStateException when null.
 */
suspend fun NavNodeResponse<SavedArgs>.requireIntArray(key: String): IntArray {
    return getResult().let {
        it.arguments.getIntArray(key) ?: error("Required int array must not be null: key = $key")
    }
}
