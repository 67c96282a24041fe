/*
 * Awaits getResult, then returns the arguments' boolean array for key, or null.
 */
package com.nordadex.androidx.navigation.fragment

suspend fun NavNodeResponse<SavedArgs>.optionBooleanArray(key: String): BooleanArray? {
    return getResult().let {
        it.arguments.getBooleanArray(key)
    }
}
