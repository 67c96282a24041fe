/*
 * Builds the retouch editing panel's outer shell and the top row of its card. RetouchBar turns the
 * controller's display values and selected effect into Compose State, so the panel recomposes when
 * either flow emits. It hands those State objects and the two callbacks through RetouchTabLayout
 * to RetouchTabContent, which draws ActionButtons at the top of its card. The two colors are
 * shared with that content: primaryColor fills the card, and secondaryColor tints the row's icons
 * and title.
 */
package com.lormeren.video.business.editor.tab.retouch

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.composable.AppScaffold
import iconfont.IconFontText
import text.ResText
import theme.IconFontFamily

object RetouchBottomBar {
  val primaryColor = Color(0xFF14161A)
  val secondaryColor = Color(0xFFBDC0C6)

  @Composable
  fun RetouchBar(
    studioStateHolder: BaseEditStudioStateHolder,
    primaryAction: () -> Unit,
    secondaryAction: () -> Unit
  ) {
    // collectAsState keeps these subscriptions for as long as RetouchBar stays in composition. The
    // State objects themselves, not their current values, are passed down, so .value is read
    // inside the content.
    val displayState = studioStateHolder.retouchEditController.displayState.collectAsState()
    val effectState = studioStateHolder.retouchEditController.selectedEffect.collectAsState()
    // The scaffold is transparent, so only the card drawn by the content shows. Its padding values
    // are passed on for the content to use.
    AppScaffold(
      containerColor = Color.Transparent
    ) { paddingValues ->
      RetouchTabLayout(
        paddingValues = paddingValues,
        onBack = primaryAction,
        onApply = secondaryAction,
        studioStateHolder = studioStateHolder,
        effectState = effectState,
        controllerState = displayState
      )
    }
  }

  /**
   * A fixed 52dp row with a 32dp tap target at each edge and a centered title. Each target sits
   * 16dp in from its edge, so it ends 48dp from that edge (16 + 32). The title's 48dp horizontal
   * padding therefore keeps its text clear of both targets.
   */
  @Composable
  fun ActionButtons(
    primaryAction: () -> Unit,
    secondaryAction: () -> Unit
  ) {
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(52.dp)
    ) {
      // Back button
      Box(
        modifier = Modifier
          .align(Alignment.CenterStart)
          .padding(start = 16.dp)
          .size(32.dp)
          .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = primaryAction
          ),
        contentAlignment = Alignment.Center
      ) {
        // The glyph comes from the icon font by resource id. Taps run primaryAction, which
        // RetouchBar wires to onBack, and show no press indication because indication is null.
        IconFontText(
          iconRes = 2131888028,
          color = secondaryColor,
          fontSize = 20.sp,
          fontFamily = IconFontFamily
        )
      }

      // Title
      ResText(
        textRes = 2131886772,
        modifier = Modifier
          .align(Alignment.Center)
          .padding(horizontal = 48.dp),
        color = secondaryColor,
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
        lineHeight = 21.sp
      )

      // Apply button
      Box(
        modifier = Modifier
          .align(Alignment.CenterEnd)
          .padding(end = 16.dp)
          .size(32.dp)
          .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = secondaryAction
          ),
        contentAlignment = Alignment.Center
      ) {
        // This target runs secondaryAction, which RetouchBar wires to onApply, again with no press
        // indication.
        IconFontText(
          iconRes = 2131888005,
          color = secondaryColor,
          fontSize = 20.sp,
          fontFamily = IconFontFamily
        )
      }
    }
  }
}
