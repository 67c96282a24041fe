/*
 * Draws a retouch effect's adjustment panel: a 44dp strip inset 32dp on each side and centered in
 * a full-size box. The strip stacks a RetouchSeekOverlay laid out within its constraints above an
 * Android seek bar view. Both pieces receive the same remembered fraction state. The view factory
 * also gets the theme colors, the onSeekTracking holder and the optional onProgress callback.
 */
package com.lormeren.video.business.autoretouch

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.lormeren.video.basic.ProgressInfo
import androidx.compose.ui.unit.Density as ToolController
import androidx.compose.runtime.currentComposer
import com.lormeren.video.business.autoretouch.BoxWithConstraintsContent as RetouchSeekOverlay
import kotlin.jvm.internal.Ref
import theme.appColors

class RetouchPanelContent(
    val state: RetouchEffectData,
    val effectPair: Pair<RetouchEffect, Boolean>,
    val toolController: ToolController,
    val onProgress: Function1<ProgressInfo, Unit>?,
) {
    @Composable
    public operator fun invoke() {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxWidth().height(44.dp).padding(start = 32.dp, end = 32.dp)
                    .align(Alignment.Center)
            ) {
                // Theme colors are read as raw Long values so the view factory can use them.
                val backgroundColor = appColors().background.value.toLong()
                val progressColor = appColors().progress.value.toLong()
                // Both states start at 0 and survive recomposition through remember.
                val fraction = remember { mutableStateOf(0.0f) }
                val seekDisplayY = remember { mutableStateOf(0) }
                // Shared between the seek bar view and its listeners
                val onSeekTracking = Ref.ObjectRef<Boolean?>()
                // BoxWithConstraints gives the overlay a scope that knows the available size.
                BoxWithConstraints {
                    RetouchSeekOverlay(this@RetouchPanelContent.state, this@RetouchPanelContent.effectPair, this@RetouchPanelContent.toolController, seekDisplayY, fraction)(this, currentComposer, 0)
                }
                // AndroidView calls the factory once to create the view. Update runs after
                // creation and again when the values it reads change.
                AndroidView(
                    factory = SeekBarFactory(
                        this@RetouchPanelContent.state,
                        this@RetouchPanelContent.effectPair,
                        backgroundColor,
                        progressColor,
                        onSeekTracking,
                        this@RetouchPanelContent.onProgress,
                        fraction
                    ),
                    modifier = Modifier.fillMaxSize(),
                    update = remember(this@RetouchPanelContent.state, this@RetouchPanelContent.effectPair) {
                        // A new binder is built only when state or effectPair changes. Otherwise
                        // the same instance is reused as the update callback.
                        SeekBarProgressBinder(this@RetouchPanelContent.state, this@RetouchPanelContent.effectPair)
                    }
                )
            }
        }
    }
}
