/*
 * A composable lambda for an animated-visibility slot that ignores its scope and change flags and
 * renders a LabeledChip whose click runs onAction.
 */
package com.lormeren.video.business.makeup

import com.lormeren.video.business.home.composeWith

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import com.lormeren.video.composable.LabeledChip

class AnimatedActionContent(
  private val onAction: () -> Unit
): (AnimatedVisibilityScope, Composer, Int) -> Unit {

  override fun invoke(
    animatedVisibilityScope: AnimatedVisibilityScope,
    composer: Composer,
    changed: Int) {

    composeWith(composer, 0) {
    LabeledChip(
      onClick = onAction) } } }
