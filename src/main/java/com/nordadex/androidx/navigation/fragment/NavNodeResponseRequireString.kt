package com.nordadex.androidx.navigation.fragment

import com.nordadex.androidx.core.extension.getRequiredString

/**
 * Awaits getResult, then hands the read of key from its arguments to getRequiredString.
 */
suspend fun NavNodeResponse<SavedArgs>.requireString(key: String): String {
    return getResult().let {
        it.arguments.getRequiredString(key)
    }
}
