package com.lormeren.video.mediakit

import android.content.Context
import com.renvozo.mtlab.MTAiInterface.MT3rdpartyModule.MTSubVideoOptimize.MTSubVideoOptimize

/**
 * The AI repair detector for video: [optimizer] checks three frames at a time, all of the size it
 * was made for (width x height, rowBytes a row).
 */
class VideoOptimizer(context: Context, width: Int, height: Int, rowBytes: Int) {
    val optimizer = MTSubVideoOptimize(false, width, height, rowBytes, true, 0f, context)
}
