/*
 * Awaits getResult and returns the boolean array under key, throwing IllegalStateException when it
 * is null.
 */
package com.nordadex.androidx.navigation.fragment

suspend fun NavNodeResponse<SavedArgs>.requireBooleanArray(key: String): BooleanArray {
    return getResult().let {
        it.arguments.getBooleanArray(key) ?: error("Required boolean array must not be null: key = $key")
    }
}
