package com.lormeren.video.business.makeup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import com.lormeren.video.composable.LabeledChip

/**
 * Animated visibility content that hands onAction to a LabeledChip.
 */
class AnimatedActionContent(
  private val onAction: () -> Unit
): (AnimatedVisibilityScope, Composer, Int) -> Unit {

  override fun invoke(
    animatedVisibilityScope: AnimatedVisibilityScope,
    composer: Composer,
    changed: Int) {

    LabeledChip(
      0,
      null,
      null,
      onAction,
      composer,
      0,
      7) } }
