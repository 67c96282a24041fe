/*
 * Awaits getResult, then returns the arguments' string array for key, or null.
 */
package com.nordadex.androidx.navigation.fragment

suspend fun NavNodeResponse<SavedArgs>.optionStringArray(key: String): Array<String>? {
    return getResult().let {
        it.arguments.getStringArray(key)
    }
}
