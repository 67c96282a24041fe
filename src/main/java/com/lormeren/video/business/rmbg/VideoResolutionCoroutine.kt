package com.lormeren.video.business.rmbg

import android.content.Context
import android.net.Uri
import com.lormeren.video.utils.MediaTools

/**
 * Expects a plain filesystem path; the file scheme is prepended here.
 */
internal suspend fun videoResolutionCoroutine(ctx: Context, path: String): Pair<Int, Int> {
    return MediaTools.getVideoResolution(ctx, Uri.parse("file://" + path))
}
