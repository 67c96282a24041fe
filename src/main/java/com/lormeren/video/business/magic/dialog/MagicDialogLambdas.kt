/*
 * Holds shared composable lambdas for a magic alert dialog: a tip text drawn from a string
 * resource at 22 sp, and a pager page builder. The page builder fills page 0 and page 1 each with
 * a full-size ConstraintLayout, whose content comes from the class named for that page. Any other
 * page index renders nothing.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.magic.dialog

import com.lormeren.video.R
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import subscription.compose.StyledStringResText
import theme.themeColors
import ui.DpUnits

/**
 * MagicAlertDialogView 中复用的 Composable lambda 单例。
 */
object MagicDialogLambdas {

    /** 静态提示文字 */
    val tipTextLambda: @Composable () -> Unit = {
        StyledStringResText(
            R.string.magic_photo_tip,
            color = themeColors.contentColor,
            textSize = DpUnits.sp(22)
        )
    }

    /**
     * HorizontalPager 各页内容：第 0、1 页各为一个填满的 ConstraintLayout。
     */
    val contentLambda: @Composable PagerScope.(Int) -> Unit = { page ->
        if (page == 0) {
            // The two page checks are separate ifs, but an index can match only one of them, so
            // each page gets at most one layout.
            ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                `ComposableSingletons$MagicAlertDialogViewKt$lambda_2$1$invoke$$inlined$ConstraintLayout$2`(this, 0) {}
                    .invoke(currentComposer, 0)
            }
        }
        if (page == 1) {
            ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                `ComposableSingletons$MagicAlertDialogViewKt$lambda_2$1$invoke$$inlined$ConstraintLayout$4`(this, 0) {}
                    .invoke(currentComposer, 0)
            }
        }
    }
}
