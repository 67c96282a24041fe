/*
 * Awaits getResult, then returns the arguments' float array for key, or null.
 */
package com.nordadex.androidx.navigation.fragment

suspend fun NavNodeResponse<SavedArgs>.optionFloatArray(key: String): FloatArray? {
    return getResult().let {
        it.arguments.getFloatArray(key)
    }
}
