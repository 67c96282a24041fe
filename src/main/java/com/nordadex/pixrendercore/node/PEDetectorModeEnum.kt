/*
 * Maps each detector mode to a fixed integer id from 0 to 2.
 */
package com.nordadex.pixrendercore.node

enum class PEDetectorModeEnum(val id:Int) {
    // 用于识别图片
    PixDetectorMode_Image(0),
    // 用于识别视频
    PixDetectorMode_Video(1),
    // 同时拥有识别图片和视频的能力
    PixDetectorMode_Video_Image(2);
}
