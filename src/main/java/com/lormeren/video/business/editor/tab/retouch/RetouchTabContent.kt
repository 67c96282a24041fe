/*
 * Draws the retouch card: the back and apply row, a horizontal strip with one item per retouch
 * effect, and below it a control for the selected effect's value. The selected effect and the
 * stored values are read from the two State objects, so a change in either recomposes this
 * content. The acne effect gets an on/off switch that stores 1 or 0, and every other effect gets a
 * seek bar. Both controls write through retouchEditController.updateEffectValue, passing commit to
 * mark a finished change.
 */
package com.lormeren.video.business.editor.tab.retouch

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.autoretouch.RetouchEffect
import com.lormeren.video.business.autoretouch.RetouchEffectData
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.basic.TrackingStatus
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.composable.CardShape
import com.lormeren.video.composable.CommonSwitch
import com.lormeren.video.composable.FunctionItem
import com.lormeren.video.composable.ProgressSeekBarView
import com.lormeren.video.composable.figmaCardSurface

@Composable
fun RetouchTabContent(
  paddingValues: PaddingValues,
  onBack: () -> Unit,
  onApply: () -> Unit,
  studioStateHolder: BaseEditStudioStateHolder,
  effectState: State<RetouchEffect>,
  controllerState: State<RetouchEffectData>
) {
  // Only the bottom inset of paddingValues is used here.
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .figmaCardSurface(RetouchBottomBar.primaryColor, CardShape)
      .padding(bottom = paddingValues.calculateBottomPadding())

  ) {
    RetouchBottomBar.ActionButtons(primaryAction = onBack, secondaryAction = onApply)
    // Horizontally scrollable list of the available retouch effects
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = 32.dp)
        .horizontalScroll(rememberScrollState())
        .padding(horizontal = 12.dp),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Items follow the enum's declaration order. An item is shown as selected only when it
      // equals the current effect. Its click action is remembered per holder and effect, so it is
      // rebuilt only when one of those changes.
      RetouchEffect.values().forEach { effect ->
        FunctionItem(
          effect.iconFont,
          effect.effectName,
          false,
          effectState.value == effect,
          false,
          true,
          true,
          false,
          remember(studioStateHolder, effect) {
            ApplyRetouchEffectAction(
              stateHolder = studioStateHolder,
              effect = effect
            )
          }
        )
      }
    }
    // The control in this area depends on the selected effect, so picking another effect in the
    // strip swaps the control.
    Box(modifier = Modifier
      .fillMaxWidth()
      .padding(top = 33.dp), contentAlignment = Alignment.Center) {
      // Acne is handled as a toggle rather than a range. The switch shows acneOn, and a flip
      // stores 1 for on or 0 for off.
      if (effectState.value == RetouchEffect.ACNE) {
        CommonSwitch(
          1f,
          42.dp,
          26.dp,
          0.dp,
          2.dp,
          false,
          Color(0xFFFA5041),
          Color(0xFF767980),
          controllerState.value.acneOn,
          // A flip of the switch is one finished change of the acne value.
          remember(studioStateHolder) {
            { on: Boolean ->
              studioStateHolder.retouchEditController.updateEffectValue(RetouchEffect.ACNE, if (on) 1 else 0, commit = true)
            }
          }
        )
      } else {
        // getValue reads the stored value for the selected effect. The same number sets both the
        // label and the bar position, so a stored 35 shows the text "35" at position 35.
        val progress = controllerState.value.getValue(effectState.value)
        // The slider's value follows the finger; the change is committed when tracking stops.
        ProgressSeekBarView.progressSeekBar(
          progress = progress.toString(),
          progressInt = progress,
          // The seek bar keeps the listener it was built with, so the effect is read at each change.
          progressValueListener = remember(studioStateHolder) {
            { info: ProgressInfo ->
              studioStateHolder.retouchEditController.updateEffectValue(
                studioStateHolder.retouchEditController.selectedEffect.value,
                info.progress,
                commit = info.trackingStatus == TrackingStatus.STOP_TRACKING
              )
            }
          },
          showThumbText = true
        )
      }
    }
  }
}
