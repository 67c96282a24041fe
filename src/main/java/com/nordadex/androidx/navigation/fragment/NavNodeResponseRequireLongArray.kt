package com.nordadex.androidx.navigation.fragment

/**
 * Awaits getResult and returns the long array under key, throwing IllegalStateException when null.
 */
suspend fun NavNodeResponse<SavedArgs>.requireLongArray(key: String): LongArray {
    return getResult().let {
        it.arguments.getLongArray(key) ?: error("Required long array must not be null: key = $key")
    }
}
