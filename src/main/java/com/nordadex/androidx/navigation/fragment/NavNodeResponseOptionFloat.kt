/*
 * Awaits getResult, then reads key from its arguments through getFloatOrNull, allowing null.
 */
package com.nordadex.androidx.navigation.fragment

import com.nordadex.androidx.core.extension.getFloatOrNull

suspend fun NavNodeResponse<SavedArgs>.optionFloat(key: String): Float? {
    return getResult().let {
        it.arguments.getFloatOrNull(key)
    }
}
