package com.nordadex.androidx.navigation.fragment

import android.os.Parcelable

/**
 * Awaits getResult and returns the parcelable under key as the caller's T, throwing
 * IllegalStateException when it is null.
 */
suspend fun <T : Parcelable> NavNodeResponse<SavedArgs>.requireParcelable(
    key: String
): T {
    return getResult().let {
        it.arguments.getParcelable(key)
            ?: error("Required parcelable must not be null: key = $key")
    }
}
