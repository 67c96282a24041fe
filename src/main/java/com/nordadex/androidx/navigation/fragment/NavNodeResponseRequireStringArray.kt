package com.nordadex.androidx.navigation.fragment

/**
 * Awaits getResult and returns the string array under key, throwing IllegalStateException when it
 * is null.
 */
suspend fun NavNodeResponse<SavedArgs>.requireStringArray(key: String): Array<String> {
    return getResult().let {
        it.arguments.getStringArray(key) ?: error("Required string array must not be null: key = $key")
    }
}
