/*
 * Forwards the context to PathUtils.copyVideoBeautyAssetsIfNeeded and adds no logic of its own.
 */
package com.lormeren.video

import android.content.Context
import com.lormeren.video.utils.PathUtils

internal fun copyVideoBeautyAssets(context: Context) {
    PathUtils.copyVideoBeautyAssetsIfNeeded(context)
}
