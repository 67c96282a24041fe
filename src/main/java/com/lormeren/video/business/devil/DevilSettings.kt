/*
 * Builds a developer-settings screen and a custom toggle drawn on a canvas. DevilSettings holds
 * the editable gid text and passes it, along with every callback, the title, the enabled flag and
 * the region, into DevilRegionPanel inside an AppScaffold whose top bar comes from
 * DevilTopBarFunction. DevilSwitch keeps no checked state of its own: a tap reports the inverted
 * enabled value through onCheckedChange, and the caller must pass the new value back in for the
 * thumb to move.
 */
package com.lormeren.video.business.devil

import theme.getColors
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.theme.ThemeColorAccessors
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.utils.DevilRegion

@Composable
fun DevilSettings(title: String?,
                  subtitle: String?,
                  enabled: Boolean,
                  region: DevilRegion,
                  onBackButtonClick: () -> Unit,
                  onLocalizationChecklistItemClick: () -> Unit,
                  onViewChecklistItemClick: () -> Unit,
                  onMaterialEnvItemClick: () -> Unit,
                  onDebugEnvItemClick: () -> Unit,
                  onDemoItemClick: () -> Unit,
                  onForceSubscribedStatusChanged: (Boolean) -> Unit,
                  onLanguageClick: (() -> Unit),
                  onRegionSelected: (DevilRegion) -> Unit,
                  onOverrideGidSave: (String) -> Unit,) {
    // Keyed on subtitle, so a new subtitle replaces any unsaved edit; a null subtitle starts the
    // field empty.
    val gidEt = remember(subtitle) { mutableStateOf(subtitle ?: "") }
    AppScaffold(
        topBar = {
            DevilTopBarFunction(onBackButtonClick).invoke(currentComposer, 0)
        }
    ) {
        // it is the scaffold's content padding; a null title is passed on as an empty string.
        DevilRegionPanel(
            it,
            onLocalizationChecklistItemClick,
            onViewChecklistItemClick,
            onMaterialEnvItemClick,
            onDebugEnvItemClick,
            onDemoItemClick,
            onLanguageClick,
            title ?: "",
            enabled,
            onForceSubscribedStatusChanged,
            region,
            onRegionSelected,
            gidEt,
            onOverrideGidSave,
        )
    }
}

@Composable
fun DevilSwitch(
    trackRoundCorner: Float = 2F,
    width: Float = 20F,
    height: Float = 10F,
    trackAlpha: Float = 1F,
    padding: Float = 2F,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // With the defaults the radius is 10 / 2 - 2 = 3 dp, leaving the padding above and below the
    // thumb.
    val thumbRadius = height / 2F - padding
    val context = LocalDensity.current
    // The tap handler is installed once, so it reads enabled through this state holder to see the
    // latest value rather than the one from first composition.
    val enabledState = rememberUpdatedState(enabled)
    // Thumb centre in px: right end when enabled, left end otherwise
    val thumbXPx = animateFloatAsState(
        targetValue = with(context) {
            // With the defaults, enabled gives 20 - 3 - 2 = 15 dp and disabled gives 3 + 2 = 5 dp,
            // converted to px at the current density before animating.
            if (enabledState.value) {
                width.dp - thumbRadius.dp - padding.dp
            } else {
                thumbRadius.dp + padding.dp
            }.toPx()
        }
    )

    val colors = getColors().accentColors
    // Two equal grey stops let the same horizontal gradient brush draw a flat off track.
    val offColors = listOf(Color(0xFFE0E0E0), Color(0xFFE0E0E0))
    Canvas(
        modifier = Modifier.size(width.dp, height.dp)
            .pointerInput(Unit) {
                // Keyed on Unit, this gesture block never restarts when the switch recomposes,
                // which is why it reads enabledState instead of enabled.
                detectTapGestures(
                    onTap = { offset ->
                        onCheckedChange.invoke(!enabledState.value)
                    }
                )
            },
        onDraw = remember(enabled, colors, thumbRadius, thumbXPx) {
            {
                // The track fills the whole canvas with a corner radius of half its height, giving
                // fully rounded ends.
                drawRoundRect(
                    brush = Brush.horizontalGradient(if (enabled) colors else offColors),
                    size = Size(width = size.width, height = size.height),
                    alpha = trackAlpha,
                    cornerRadius = CornerRadius(x = size.height / 2, y = size.height / 2)
                )
                // Drawn after the track so it sits on top; x follows the animated value on each
                // draw and y is centred vertically.
                drawCircle(
                    color = Color.White,
                    radius = thumbRadius.dp.toPx(),
                    center = Offset(x = thumbXPx.value, y = size.height / 2)
                )
            }
        })
}
