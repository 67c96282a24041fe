package com.nordadex.androidx.navigation.fragment

/**
 * Awaits getResult and returns the float array under key, throwing IllegalStateException when
 * null.
 */
suspend fun NavNodeResponse<SavedArgs>.requireFloatArray(key: String): FloatArray {
    return getResult().let {
        it.arguments.getFloatArray(key) ?: error("Required float array must not be null: key = $key")
    }
}
