/*
 * Provides the default guide dialog composable, which fills the screen with a ConstraintLayout and
 * passes its texts, callbacks and content slot on to GuideDialogConstraintContent, plus the
 * guideButton composable that the card content uses.
 */
@file:JvmName("GuideDialogKt")

package com.lormeren.video.composable

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import theme.getColors

/**
 * Title, text and button label default to resource IDs, so callers override only what differs; the
 * default strings are resolved during composition through stringResource.
 */
@Composable
fun DefaultGuideDialogView(
    onPositiveButtonClick: () -> Unit,
    onCancelButtonClick: () -> Unit,
    @StringRes contentTitleRes: Int = 2131887280,
    contentText: String = stringResource(2131886370),
    buttonLabel: String = stringResource(2131886665),
    content: @Composable () -> Unit,
) {
    ConstraintLayout(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Arguments are passed by position, so their order must match
        // GuideDialogConstraintContent's parameters; the cancel callback comes before the positive
        // one.
        GuideDialogConstraintContent(
            true,
            contentTitleRes,
            contentText,
            buttonLabel,
            onCancelButtonClick,
            onPositiveButtonClick,
            content,
        )
    }
}

@Composable
fun guideButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // The 40 dp height is added after the caller's modifier, with an 8 dp corner radius and the
    // theme's button colors.
    TextButton(
        text,
        getColors().buttonText,
        getColors().buttonBackground,
        modifier.height(40.dp),
        cornerRadius = 8.dp,
        onClick = onClick
    )
}
