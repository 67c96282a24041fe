/*
 * Holds one preview bitmap with the time it was taken at.
 */
package com.lormeren.video.utils.preview

import android.graphics.Bitmap

data class PreviewFrame(val time: Long, val bitmap: Bitmap)
