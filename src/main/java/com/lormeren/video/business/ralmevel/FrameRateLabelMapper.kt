/*
 * Maps a VideoFrameRate, received as Any?, to its label string.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.save.VideoFrameRate

class FrameRateLabelMapper : (Any?) -> String {
    override fun invoke(value: Any?): String {
        return (value as VideoFrameRate).label
    }
}
