/*
 * Awaits getResult and throws IllegalStateException unless the value under key is a Float.
 */
package com.nordadex.androidx.navigation.fragment

suspend fun NavNodeResponse<SavedArgs>.requireFloat(key: String): Float {
    return getResult().let {
        it.arguments[key] as? Float ?: error("Required float must not be null: key = $key")
    }
}
