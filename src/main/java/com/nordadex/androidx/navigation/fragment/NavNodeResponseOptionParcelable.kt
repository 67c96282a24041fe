/*
 * Awaits getResult, then returns the arguments' parcelable for key as the caller's T, or null.
 */
package com.nordadex.androidx.navigation.fragment

import android.os.Parcelable

suspend fun <T : Parcelable> NavNodeResponse<SavedArgs>.optionParcelable(
    key: String
): T? {
    return getResult().let {
        it.arguments.getParcelable(key)
    }
}
