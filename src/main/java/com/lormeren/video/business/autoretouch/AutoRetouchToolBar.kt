package com.lormeren.video.business.autoretouch

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.lormeren.video.composable.TopBarContentType
import com.lormeren.video.composable.TopBarWithResIds

/**
 * The retouch page's top bar: the back icon on the left calls
 * [onApply], the text button on the right calls [onCancel], over a transparent bar.
 */
@Composable
fun AutoRetouchToolBar(
    onApply: () -> Unit,
    onCancel: () -> Unit,
) {
    TopBarWithResIds(
        titleRes = 2131886772,
        leftRes = 2131887277,
        rightRes = 2131886784,
        onLeftClick = onApply,
        onRightClick = onCancel,
        leftContentType = TopBarContentType.ICON_BUTTON,
        rightContentType = TopBarContentType.TEXT_BUTTON,
        containerColor = Color.Transparent,
    )
}
