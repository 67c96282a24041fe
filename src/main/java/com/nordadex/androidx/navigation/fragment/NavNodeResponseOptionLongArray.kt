/*
 * Awaits getResult, then returns the arguments' long array for key, or null.
 */
package com.nordadex.androidx.navigation.fragment

suspend fun NavNodeResponse<SavedArgs>.optionLongArray(key: String): LongArray? {
    return getResult().let {
        it.arguments.getLongArray(key)
    }
}
