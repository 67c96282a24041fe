/*
 * Awaits getResult and yields null unless the value under key is a Long.
 */
package com.nordadex.androidx.navigation.fragment

suspend fun NavNodeResponse<SavedArgs>.optionLong(key: String): Long? {
    return getResult().let {
        it.arguments[key] as? Long
    }
}
