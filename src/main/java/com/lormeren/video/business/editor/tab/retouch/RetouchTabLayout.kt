/*
 * Wraps the retouch content in the theme supplied by ThemeProvider and passes all six arguments
 * through unchanged. The content's composables draw under that theme, while the scaffold created
 * in RetouchBar stays outside it.
 */
package com.lormeren.video.business.editor.tab.retouch

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.lormeren.video.business.autoretouch.RetouchEffect
import com.lormeren.video.business.autoretouch.RetouchEffectData
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import app.theme.ThemeProvider

@Composable
fun RetouchTabLayout(
  paddingValues: PaddingValues,
  onBack: () -> Unit,
  onApply: () -> Unit,
  studioStateHolder: BaseEditStudioStateHolder,
  effectState: State<RetouchEffect>,
  controllerState: State<RetouchEffectData>
) {
  ThemeProvider.provideTheme {
    RetouchTabContent(
      paddingValues = paddingValues,
      onBack = onBack,
      onApply = onApply,
      studioStateHolder = studioStateHolder,
      effectState = effectState,
      controllerState = controllerState
    )
  }
}
