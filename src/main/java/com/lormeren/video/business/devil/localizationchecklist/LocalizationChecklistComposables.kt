/*
 * Builds a toast-copy checking page: a top bar and a scrollable body in which each row shows a
 * fixed label and, when tapped, shows the matching localized string resource as a short toast.
 * Both pieces are exposed as composable lambda fields, so a caller can place them into a
 * scaffold's top bar and content slots. The content lambda expects the scaffold's insets as its
 * argument.
 */
package com.lormeren.video.business.devil.localizationchecklist

import theme.getColors
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.credits.ui.SocialButtons
import com.lormeren.video.R
import com.lormeren.video.composable.TopBar
import com.lormeren.video.composable.TopBarContentType
import resources.StringResources
import subscription.compose.StyledText
import com.lormeren.video.utils.toastShort
import app.theme.ThemeColorAccessors

object LocalizationChecklistComposables {
    /**
     * Top bar for the toast page. It uses the same string resource for its left icon button and
     * the theme background color as the checklist screen's top bar.
     */
    @JvmField
    val toastBarLambda: @Composable () -> Unit = {
        TopBar(
            title = "Toast文案",
            left = StringResources.getString(2131887277),
            leftContentType = TopBarContentType.ICON_BUTTON,
            containerColor = getColors().background,
            onLeftClick = {}
        )
    }

    /**
     * The background is applied before the inset padding, so the theme color also fills the area
     * behind the insets. The scroll is applied after the padding, so the inset space stays fixed
     * while the rows scroll.
     */
    @JvmField
    val checklistInsetsLambda: @Composable (PaddingValues) -> Unit = {
        Column(
            Modifier.fillMaxWidth()
                .background(getColors().background)
                .padding(it)
                .verticalScroll(rememberScrollState())
        ) {
            // Instruction line above the rows, in the secondary text color and indented 18dp from
            // the start edge.
            StyledText(
                id = "请点击弹出Toast提示文案进行核对，可上下滚动：",
                fontSize = 0.5F,
                textSize = 12.sp,
                color = getColors().secondaryText,
                modifier = Modifier.padding(start = 18.dp)
            )
            // In each pair, the first value is the fixed row label and the second is the localized
            // text that the row shows as a toast. Every string resource is resolved while the
            // lambda composes, before any tap, so the toast shows the text for the locale in
            // effect at that point. The last entry passes "10" as a format argument, so the toast
            // shows that resource's text with 10 filled in.
            arrayListOf(
                "无法识别到面部" to StringResources.getString(R.string.toast_detection_error),
                "未识别到对应部位" to StringResources.getString(R.string.toast_processing_cannot_mask),
                "选择小于5分钟的视频" to StringResources.getString(R.string.toast_select_video_too_short),
                "已为您成功恢复" to StringResources.getString(R.string.toast_purchase_has_been_restored),
                "当前账号未购买" to StringResources.getString(R.string.toast_this_account_has_not_bought),
                "请输入文本描述" to StringResources.getString(R.string.toast_enter_text),
                "服务器异常" to StringResources.getString(R.string.toast_unknown_error),
                "已保存到相册" to StringResources.getString(R.string.toast_save_to_gallery_successful),
                "无法识别抠图对象" to StringResources.getString(R.string.toast_cannot_recognize_cutout_object),
                "未安装Instagram" to StringResources.getString(R.string.toast_has_not_installed_instagram),
                "未安装TikTok" to StringResources.getString(R.string.toast_has_not_installed_tiktok),
                "未安装Facebook" to StringResources.getString(R.string.toast_has_not_installed_facebook),
                "未安装Twitter" to StringResources.getString(R.string.toast_has_not_installed_twitter),
                "未安装WhatsApp" to StringResources.getString(R.string.toast_has_not_installed_whatsapp),
                "网络链接失败" to StringResources.getString(R.string.toast_invalid_network),
                "开" to StringResources.getString(R.string.action_open),
                "关" to StringResources.getString(R.string.action_new_close),
                "最多选择n张图片" to StringResources.getString(R.string.toast_choose_multi_photo_4, "10")
            ).forEach { pair ->
                SocialButtons.ListButton(
                    title = pair.first,
                    onButtonClick = {
                        pair.second.toastShort()
                    }
                )
            }
        }
    }
}
