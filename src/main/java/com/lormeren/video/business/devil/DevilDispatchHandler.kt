/*
 * Handles one value per call, with kind choosing the branch and payload cast to what that branch
 * needs. Kind 0 stores a nullable gid as the screen's override, kind 1 draws a circular progress
 * ring from an animated State, and any other kind reacts to a Boolean by opening the save screen
 * and clearing the flag that triggered it.
 */
package com.lormeren.video.business.devil

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.dialog.progressColor
import com.lormeren.video.dialog.trackColor as progressTrackColor
import com.lormeren.video.business.facetune.FaceTuneScreen
import com.lormeren.video.business.facetune.FaceTuneScreenAction
import com.lormeren.video.business.save.showSaveScreen

class DevilDispatchHandler(
    val payload: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val screen = payload as DevilScreen
                val gid = value as String?
                screen.stateHolder.setOverrideGid(gid)
                Unit
            }
            1 -> {
                val animationProgress = payload as State<Float>
                val drawScope = value as DrawScope
                with(drawScope) {
                    // Ring inset by half the stroke so it stays inside the canvas
                    val strokeWidth = 2.dp.toPx()
                    // Example: on a 48 px canvas at density 2, strokeWidth is 4 px, arcSize is 44
                    // by 44 and topLeft is (2, 2), so the outer edge of the thick arc meets the
                    // canvas edge.
                    val arcSize = Size(size.width - strokeWidth, size.height - strokeWidth)
                    val inset = strokeWidth / 2.0f
                    val topLeft = Offset(inset, inset)
                    // The full 360-degree track is drawn first, at a thinner 1 dp, so the progress
                    // arc is painted over it.
                    drawArc(
                        color = progressTrackColor,
                        startAngle = -90.0f,
                        sweepAngle = 360.0f,
                        useCenter = false,
                        topLeft = topLeft,
                        size = arcSize,
                        style = Stroke(width = 1.dp.toPx())
                    )
                    // The progress value is used directly as sweep degrees from the top (-90), so
                    // 180 draws half a ring; zero or a negative value draws no progress arc.
                    if (animationProgress.value > 0.0f) {
                        drawArc(
                            color = progressColor,
                            startAngle = -90.0f,
                            sweepAngle = animationProgress.value,
                            useCenter = false,
                            topLeft = topLeft,
                            size = arcSize,
                            style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                        )
                    }
                }
                Unit
            }
            else -> {
                val owner = payload as FaceTuneScreen
                val isExporting = value as Boolean
                if (isExporting) {
                    // The lambda runs FaceTuneScreenAction kind 0 for the same owner.
                    owner.navController.showSaveScreen(owner.lifecycleScope) {
                        FaceTuneScreenAction(owner, 0).invoke()
                    }
                    // exportedEvent is set back to false after the save screen is requested; a
                    // false value does nothing in this branch.
                    owner.stateHolder.exportedEvent.value = false
                }
                Unit
            }
        }
    }
}
