package com.lormeren.video.business.ralmevel

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue

/**
 * Refuses every change to Hidden, so the sheet never hides itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
val confirmSharePopupValueChange: (SheetValue) -> Boolean = { it != SheetValue.Hidden }

val sharePopupEventParams: com.nordadex.konnect.analytics.core.e.() -> Unit = {
    c("popup_name", "分享弹窗")
}
