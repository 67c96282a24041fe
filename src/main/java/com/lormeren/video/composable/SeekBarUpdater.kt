/*
 * A function object that pushes the current values onto an existing XSeekBar each time it is
 * called. It reapplies the colors and recolors the first thumb part, if one exists. It then sets
 * the range and center percent, sets the progress, and re-enables the bar.
 */
package com.lormeren.video.composable

import com.nordadex.uikit.seek.XSeekBar
import com.nordadex.uikit.seek.XSeekThumbPart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

class SeekBarUpdater(

    private val backgroundColor: Color,
    private val progressColor: Color,
    private val maxProgress: Int,
    private val minProgress: Int,
    private val centerPointPercent: Float,
    private val progress: Int,
    private val thumbColor: Color,

    ) : (XSeekBar) -> Unit {

    override fun invoke(bar: XSeekBar) {
        bar.apply {

            // 应用色彩样式
            mBackgroundColor = this@SeekBarUpdater.backgroundColor.toArgb()
            progressColor = this@SeekBarUpdater.progressColor.toArgb()

            // 更新已有 XSeekThumbPart 的拇指颜色
            drawParts.filterIsInstance<XSeekThumbPart>().firstOrNull()?.apply {
                // Only the first XSeekThumbPart is recolored; if drawParts holds none, the thumb
                // color change is silently skipped.
                this.thumbIndicatorPaint.color = this@SeekBarUpdater.thumbColor.toArgb()
            }
            // 配置参数
            maxProgress = this@SeekBarUpdater.maxProgress
            minProgress = this@SeekBarUpdater.minProgress
            // The range and center are assigned before setProgress, so the progress is set after
            // the bounds it belongs to.
            centerPointPercent = this@SeekBarUpdater.centerPointPercent

            // 关键：同步进度值
            setProgress(this@SeekBarUpdater.progress)

            // 重置状态
            isEnabled = true
            // Both the view's enabled flag and the bar's seek flag are turned on at every update,
            // which undoes any disabling done between updates.
            setSeekEnable(true)

        }
    }
}
