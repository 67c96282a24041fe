/*
 * Reports a trim-save failure through failVideoTrim with an IllegalStateException.
 */
package com.lormeren.video.business.whacky

/** 视频裁剪保存失败，转为统一失败 UI。 */
internal fun WhackyPlayStateHolder.failStartVideoTrimSave() {
    failVideoTrim(IllegalStateException("start whacky trim save failed"))
}
