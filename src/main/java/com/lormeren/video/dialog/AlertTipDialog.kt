package com.lormeren.video.dialog

import androidx.compose.runtime.Composable

/**
 * A tip dialog built from string resources: the right button runs [rightButtonClickListener], the
 * left one [noTipAgain].
 */
@Composable
fun AlertTipDialog(
    errorTipResId: Int,
    contentResId: Int,
    rightButtonTextResId: Int,
    leftButtonTextResId: Int,
    rightButtonClickListener: () -> Unit,
    noTipAgain: () -> Unit,
) {
    showConfirmDialog(
        errorTipResId,
        contentResId,
        rightButtonTextResId,
        leftButtonTextResId,
        rightButtonClickListener,
        noTipAgain,
    )
}
