/*
 * Builds the XSeekBar used for body tuning, with its colors, a thumb part and a progress listener.
 * The listener shares draggingState and progressState with the caller, so the drag state and thumb
 * position flow back into Compose.
 */
package com.lormeren.video.business.bodytune

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.I0_2
import com.lormeren.video.basic.ProgressInfo
import com.nordadex.uikit.dpf
import com.nordadex.uikit.seek.XSeekBar
import com.nordadex.uikit.seek.XSeekThumbPart
import kotlin.jvm.internal.Ref

class SeekBarFactory(
    val backgroundColor: Long,
    val progressColor: Long,
    val draggingState: Ref.ObjectRef<Boolean?>,
    val onTrackingChange: ((ProgressInfo) -> Unit)?,
    val progressState: MutableState<Float>
) : Function1<Context, XSeekBar> {

    override fun invoke(context: Context): XSeekBar {
        return XSeekBar(context).apply {
            isEnableStroke = false
            isEnableThumbIndicator = true
            // Both colors arrive as Long values and pass through I0_2.h before they are stored.
            mBackgroundColor = I0_2.h(
                backgroundColor
            )

            this.progressColor = I0_2.h(
                this@SeekBarFactory.progressColor
            )

            // The thumb is a separate draw part with an 8 dp radius, and its indicator uses the
            // progress color. It is added to drawParts below.
            val thumbPart = XSeekThumbPart(this).apply {
                thumbRadius = 8.0f.dpf
                thumbIndicatorPaint.color = I0_2.h(
                    this@SeekBarFactory.progressColor
                )
            }

            drawParts.add(
                thumbPart
            )

            addOnProgressChangeListener(
                BodyTuneSeekListener(
                    draggingState,
                    onTrackingChange,
                    progressState
                )
            )
        }
    }

}
