/*
 * Awaits getResult and yields null unless the value under key is an Int.
 */
package com.nordadex.androidx.navigation.fragment

suspend fun NavNodeResponse<SavedArgs>.optionInt(key: String): Int? {
    return getResult().let {
        it.arguments[key] as? Int
    }
}
