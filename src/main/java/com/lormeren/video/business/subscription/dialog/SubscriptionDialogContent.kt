package com.lormeren.video.business.subscription.dialog

import androidx.compose.runtime.Composable

/**
 * 订阅 Dialog 界面中的 Composable 实现
 */
object SubscriptionDialogContent {

    /**
     * 显示加载中的界面
     */
    val loadingContent: @Composable () -> Unit
            get() = LoadingIndicatorContent.instance
}
