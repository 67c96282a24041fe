package com.nordadex.androidx.navigation.fragment

/**
 * Awaits getResult and throws IllegalStateException unless the value under key is a Long.
 */
suspend fun NavNodeResponse<SavedArgs>.requireLong(key: String): Long {
    return getResult().let {
        it.arguments[key] as? Long ?: error("Required long must not be null: key = $key")
    }
}
