/*
 * Scrolls the reason list to index reasons.size + 2 and waits frame by frame until scrolling
 * stops. It then converts the Other text field's window bottom from px to dp and stores its
 * distance above the screen bottom. Without coordinates the bottom counts as 0, which gives the
 * full screen height.
 */
package com.lormeren.video.business.subscription.detain

import android.content.res.Configuration
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.awaitFrame

internal suspend fun CoroutineScope.updateTextFieldBottom(
    scrollState: LazyListState,
    reasons: List<Reason>,
    coordinates: MutableState<LayoutCoordinates?>,
    configuration: Configuration,
    localDensity: Density,
    textFiledFromBottom: MutableState<Dp>
) {
    // 把整个 item 拉到底部
    scrollState.scrollToItem(reasons.size + 2, 0)
    // 等待列表滚动结束
    while (scrollState.isScrollInProgress){
        awaitFrame()
    }
    // 在获取 textfield 底部坐标（px）
    val textFieldBottomPx = coordinates.value?.boundsInWindow()?.bottom ?: 0f
    // px -> dp
    val textFieldBottomDp = with(localDensity) { textFieldBottomPx.toDp() }
    // 距离底部的距离（dp）
    val distanceFromBottomDp = configuration.screenHeightDp - textFieldBottomDp.value
    // Example: screenHeightDp 800 and a field bottom of 620 dp store Dp(180).
    textFiledFromBottom.value = Dp(distanceFromBottomDp)
}
