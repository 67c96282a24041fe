/*
 * Awaits getResult, then reads key from its arguments through getStringOrNull, allowing null.
 */
package com.nordadex.androidx.navigation.fragment

import com.nordadex.androidx.core.extension.getStringOrNull

suspend fun NavNodeResponse<SavedArgs>.optionString(key: String): String? {
    return getResult().let {
        it.arguments.getStringOrNull(key)
    }
}
