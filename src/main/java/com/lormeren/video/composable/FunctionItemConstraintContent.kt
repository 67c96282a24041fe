/*
 * Draws one function item inside a ConstraintLayout: a centered icon glyph, an optional dot at the
 * icon's top end when isOn, and an optional gradient PRO badge in the parent's top-right corner
 * when isPro. The class is itself a composable lambda, so invoking it emits this content into the
 * given scope. Each call records the scope's helpers hash, resets the scope, creates the refs and
 * constraints again, and then compares hashes. onHelpersChanged is called only when the two hashes
 * differ.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lormeren.video.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.R
import text.AdaptiveText
import theme.themeColors as colors
import theme.DarkAppColors as darkColors
import theme.LightAppColors as lightColors
import iconfont.IconFontText

class FunctionItemConstraintContent(
  private val scope: ConstraintLayoutScope,
  private val onHelpersChanged: () -> Unit,
  private val isAsh: Boolean,
  private val isSelect: Boolean,
  private val isDarkMode: Boolean,
  private val iconFont: Int,
  private val isOn: Boolean,
  private val isPro: Boolean,
) : @Composable () -> Unit {

  @Composable
  override fun invoke() {
    // Read before reset so it still holds the previous pass's value for the comparison at the end.
    val helpersHashCode = scope.helpersHashCode
    scope.reset()
    with(scope) {
      val (icon, cornerDot, topRight) = createRefs()
      val iconSize = 24.sp

      // Order decides ties: isAsh beats isSelect, which beats the dark-mode choice. For example,
      // isAsh and isSelect both true give the disabled color at 0.3 alpha.
      val iconColor =
        when {
          isAsh -> colors.iconDisabled.copy(alpha = 0.3f)
          isSelect -> colors.iconSelected
          isDarkMode -> darkColors.textPrimary
          else -> lightColors.textPrimary
        }

      IconFontText(iconFont, Modifier.constrainAs(icon) { centerTo(parent) }, iconColor, fontSize = iconSize)

      // The dot's top aligns with the icon's top and its start with the icon's end, so it sits
      // just past the icon's upper end corner.
      if (isOn) {
        IconFontText(
          R.string.icon_corner_dot,
          Modifier.constrainAs(cornerDot) {
            top.linkTo(icon.top)
            start.linkTo(icon.end)
          },
          colors.statusOn,
          fontSize = 8.sp,
        )
      }

      // The 18x10dp badge is pinned to the parent's top and end, not to the icon. Only its
      // bottom-start corner is left square.
      if (isPro) {
        Box(
          modifier =
            Modifier
              .width(18.dp)
              .height(10.dp)
              .background(
                brush = Brush.horizontalGradient(colors.proBadge),
                shape = RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp, bottomEnd = 4.dp),
              )
              .constrainAs(topRight) {
                top.linkTo(parent.top)
                end.linkTo(parent.end)
              },
          contentAlignment = Alignment.Center,
        ) {
          AdaptiveText(
            text = "PRO",
            color = colors.onProBadge,
            fontSize = 6.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 1,
          )
        }
      }
    }

    // Equal hashes mean no helper change, so the callback is skipped.
    if (scope.helpersHashCode != helpersHashCode) onHelpersChanged()
  }
}
