/*
 * Awaits getResult, then reads key from its arguments through getBooleanOrNull, allowing null.
 */
package com.nordadex.androidx.navigation.fragment

import com.nordadex.androidx.core.extension.getBooleanOrNull

suspend fun NavNodeResponse<SavedArgs>.optionBoolean(key: String): Boolean? {
    return getResult().let {
        it.arguments.getBooleanOrNull(key)
    }
}
