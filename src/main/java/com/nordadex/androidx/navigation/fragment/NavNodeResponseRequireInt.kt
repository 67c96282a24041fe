package com.nordadex.androidx.navigation.fragment

import com.nordadex.androidx.core.extension.getRequiredInt

/**
 * Awaits getResult, then hands the read of key from its arguments to getRequiredInt.
 */
suspend fun NavNodeResponse<SavedArgs>.requireInt(key: String): Int {
    return getResult().let {
        it.arguments.getRequiredInt(key)
    }
}
