/*
 * Awaits getResult, then hands the read of key from its arguments to getRequiredBoolean.
 */
package com.nordadex.androidx.navigation.fragment

import com.nordadex.androidx.core.extension.getRequiredBoolean

suspend fun NavNodeResponse<SavedArgs>.requireBoolean(key: String): Boolean {
    return getResult().let {
        it.arguments.getRequiredBoolean(key)
    }
}
