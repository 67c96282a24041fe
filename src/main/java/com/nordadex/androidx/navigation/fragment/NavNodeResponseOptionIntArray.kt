/*
 * Awaits getResult, then returns the arguments' int array for key, or null.
 */
package com.nordadex.androidx.navigation.fragment

suspend fun NavNodeResponse<SavedArgs>.optionIntArray(key: String): IntArray? {
    return getResult().let {
        it.arguments.getIntArray(key)
    }
}
