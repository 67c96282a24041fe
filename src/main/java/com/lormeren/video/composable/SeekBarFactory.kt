/*
 * A function object from Context to XSeekBar that creates the bar once and sets its starting look
 * and behavior. It sets the initial progress, turns off the stroke, turns on the thumb indicator,
 * applies the colors and adds a thumb draw part. It also registers a TrackingSeekListener that
 * shares valueRef, the progress callback and progressState. Later changes are applied by
 * SeekBarUpdater, which finds this thumb part by type.
 */
package com.lormeren.video.composable

import android.content.Context
import com.nordadex.uikit.dpf
import com.nordadex.uikit.seek.XSeekBar
import com.nordadex.uikit.seek.XSeekThumbPart
import androidx.compose.runtime.MutableState
import com.lormeren.video.basic.ProgressInfo
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlin.jvm.internal.Ref

/**
 * 创建并初始化 XSeekBar 的工厂，保持滑块样式与进度变化回调一致。
 */
class SeekBarFactory(

    private val progress: Int,
    private val backgroundColor: Color,
    private val progressColor: Color,
    private val thumbColor: Color,
    private val valueRef: Ref.ObjectRef<Boolean?>,
    private val onProgressChange: (ProgressInfo) -> Unit,
    private val progressState: MutableState<Float>


    ) : (Context) -> XSeekBar {

    override fun invoke(ctx: Context): XSeekBar {

        return XSeekBar(ctx).apply {

            // 应用初始状态
            setProgress(this@SeekBarFactory.progress)

            // 禁用描边
            isEnableStroke = false

            /**
             * 开启拇指
             */
            isEnableThumbIndicator = true

            // 应用初始化色彩样式
            mBackgroundColor = this@SeekBarFactory.backgroundColor.toArgb()
            // Colors are converted to ARGB ints because the view uses Android color values, not
            // Compose Color.
            progressColor = this@SeekBarFactory.progressColor.toArgb()

            // 创建 XSeekThumbPart
            val thumbPart = XSeekThumbPart(this).apply {
                // The thumb radius is 8 dp, converted to pixels through the dpf extension.
                thumbRadius = 8f.dpf
                thumbIndicatorPaint.color = this@SeekBarFactory.thumbColor.toArgb()
            }

            // The thumb part must be in drawParts. SeekBarUpdater finds it there with
            // filterIsInstance, so without it, thumb color updates would have nothing to act on.
            drawParts.add(thumbPart)

            // 监听器
            addOnProgressChangeListener(
                TrackingSeekListener(
                    valueRef,
                    onProgressChange,
                    progressState
                )
            )
        }
    }


}
