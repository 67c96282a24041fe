package com.nordadex.androidx.navigation.fragment

/** The result side of a navigation: waits on the caller's back stack entry for its SavedArgs. */
typealias NavNodeResponse<Result> = NavResultHandler<Result>
