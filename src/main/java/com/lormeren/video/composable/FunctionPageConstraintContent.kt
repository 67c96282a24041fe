/*
 * Builds a function page inside a ConstraintLayout: a title centered at the top, a cancel button
 * at top start, a confirm button at top end, and a content area pinned to the bottom.
 * FunctionPageConstraintContent emits this into a given scope. Like the item content, it records
 * the helpers hash, resets the scope, rebuilds and then compares. functionPageLayoutContent wraps
 * it as a ConstraintLayoutScope lambda, turning the Float height into dp and passing a no-op
 * helpers callback. The content area is 50dp shorter than the page, leaving room for the 24dp top
 * row; a height of 300 gives a 250dp content area.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lormeren.video.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.R
import text.AdaptiveText
import theme.themeColors as colors
import widget.ActionButton

/** Lays out the page title, the confirm and cancel buttons and the page content. */
class FunctionPageConstraintContent(
  private val scope: ConstraintLayoutScope,
  private val onHelpersChanged: () -> Unit,
  private val onConfirm: () -> Unit,
  private val onCancel: () -> Unit,
  private val height: Dp,
  private val name: Int?,
  private val pageContent: (@Composable () -> Unit)?,
) : @Composable () -> Unit {

  @Composable
  override fun invoke() {
    // Captured before reset so the final check can tell whether rebuilding changed the helpers.
    val helpersHashCode = scope.helpersHashCode
    scope.reset()
    with(scope) {
      // The ref named parentTop belongs to the bottom content box.
      val (cancel, topN, confirm, parentTop) = createRefs()
      // One 24dp value sets the title box height and both square button sizes, keeping the top row
      // aligned.
      val radioHeight = 24.dp
      Box(
        Modifier
          .constrainAs(topN) {
            top.linkTo(parent.top)
            centerHorizontallyTo(parent)
          }
          .wrapContentWidth()
          .height(radioHeight),
      ) {
        // A null name leaves the title box empty, but it still takes its 24dp height at the top
        // center.
        name?.let {
          AdaptiveText(
            it,
            Modifier.align(Alignment.Center),
            colors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
          )
        }
      }

      // Confirm sits at the top end and cancel at the top start, each linked only to the parent.
      ActionButton(
        R.string.function_page_confirm,
        Modifier
          .constrainAs(confirm) {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
          }
          .size(radioHeight),
        colors.textPrimary,
        fontSize = 24.sp,
        onClick = { onConfirm() },
      )

      ActionButton(
        R.string.function_page_cancel,
        Modifier
          .constrainAs(cancel) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
          }
          .size(radioHeight),
        colors.textPrimary,
        fontSize = 24.sp,
        onClick = { onCancel() },
      )

      // The box fills the width and is bottom-linked, so its top edge lies 50dp below the page's
      // top for the given height.
      Box(
        Modifier
          .fillMaxWidth()
          .height(height - 50.dp)
          .constrainAs(parentTop) { bottom.linkTo(parent.bottom) },
      ) {
        // A null pageContent leaves an empty box that still occupies the space.
        pageContent?.invoke()
      }
    }
    // The callback runs only when the rebuild changed the scope's helpers hash.
    if (scope.helpersHashCode != helpersHashCode) onHelpersChanged()
  }
}

/**
 * Content of FunctionPage's constraint layout: the title, the confirm and cancel actions and the
 * page content, [height] dp tall.
 */
fun functionPageLayoutContent(
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    height: Float,
    titleRes: Int?,
    content: (@Composable () -> Unit)?,
): @Composable ConstraintLayoutScope.() -> Unit = {
    FunctionPageConstraintContent(this, {}, onConfirm, onCancel, height.dp, titleRes, content)()
}
