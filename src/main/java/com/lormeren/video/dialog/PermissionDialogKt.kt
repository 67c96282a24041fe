/*
 * Builds a Compose dialog that explains why permissions are needed. PermissionDialog draws a
 * centred card with a heading, a description, one PermissionItem row per entry of showRationales
 * in array order, and an OK button that calls onConfirm. PermissionItem maps each Permission to
 * icon, title and content resource ids. It lays them out as a glyph beside two stacked lines of
 * text. Both composables read colours from LocalGWAppTheme while composing, and
 * DefaultPermissionDialog feeds the four mapped permissions to PermissionDialog for the preview
 * tool.
 */
@file:JvmName("PermissionDialogKt")

package com.lormeren.video.dialog

import text.AdaptiveTextWithDefaults
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.lormeren.video.R
import com.lormeren.video.composable.AppDialog
import com.lormeren.video.composable.ColoredButton
import com.nordadex.androidx.permission.core.Permission
import widgets.backgroundBox
import iconfont.IconFontText
import theme.LocalGWAppTheme

/**
 * 描述：权限对话框
 **/

@Composable
fun PermissionItem(permission: Permission) {
    // Icon font glyph, title and content strings for each permission
    val info = when (permission) {
        // Any permission not named in this when falls into the else branch. That branch reuses the
        // storage title and content, so an unmapped permission is described to the user as storage
        // access.
        Permission.WRITE_EXTERNAL_STORAGE -> PermissionInfo(
            R.string.common_storage2,
            R.string.common_permission_dialog_storage_title,
            R.string.common_permission_dialog_storage_content
        )

        // The read permission gets gallery and media wording, while the write permission above
        // keeps the storage wording, so the two show as separate rows when both are requested.
        Permission.READ_EXTERNAL_STORAGE -> PermissionInfo(
            R.string.common_gallery,
            R.string.common_permission_dialog_media_title,
            R.string.common_permission_dialog_media_content
        )

        Permission.CAMERA -> PermissionInfo(
            R.string.common_camera,
            R.string.common_permission_dialog_camera_title,
            R.string.common_permission_dialog_camera_content
        )

        Permission.RECORD_AUDIO -> PermissionInfo(
            R.string.mic_on,
            R.string.common_permission_dialog_record_title,
            R.string.common_permission_dialog_record_content
        )

        else -> PermissionInfo(
            2131887358,
            R.string.common_permission_dialog_storage_title,
            R.string.common_permission_dialog_storage_content
        )
    }
    // Top alignment keeps the glyph level with the title line even when the content text wraps
    // onto several lines.
    Row(
        verticalAlignment = Alignment.Top,
    ) {
        IconFontText(
            iconRes = info.iconFontResId,
            color = LocalGWAppTheme.colors.textPrimary,
            fontSize = 18.sp
        )
        // Besides the 12dp gap, the 40dp height makes the Row at least 40dp tall. The Row takes
        // its tallest child's height, so an item whose two text lines are shorter still takes
        // 40dp.
        Spacer(modifier = Modifier.width(12.dp).height(40.dp))
        Column(horizontalAlignment = Alignment.Start) {
            AdaptiveTextWithDefaults(
                text = info.title,
                color = LocalGWAppTheme.colors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )
            // The content line uses 12sp text with a 14sp line height, which keeps wrapped
            // explanations compact under the 14sp title.
            AdaptiveTextWithDefaults(
                text = info.content,
                color = LocalGWAppTheme.colors.textSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 14.sp
            )
        }
    }
}


/**
 * The preview passes dismissible = true and an empty onConfirm, so back, outside taps and OK all
 * run a no-op there.
 */
@Preview
@Composable
fun DefaultPermissionDialog() {
    PermissionDialog(
        arrayOf(
            Permission.WRITE_EXTERNAL_STORAGE,
            Permission.READ_EXTERNAL_STORAGE,
            Permission.CAMERA,
            Permission.RECORD_AUDIO
        ),
        dismissible = true,
        onConfirm = {}
    )
}

/**
 * PermissionDialog keeps no visibility state of its own. Whether it stays on screen depends on the
 * caller composing it, so onConfirm is where the caller should stop showing it. With the default
 * dismissible = false, only the OK button reaches onConfirm.
 */
@Composable
fun PermissionDialog(
    showRationales: Array<Permission>, // 需要显示的权限
    dismissible: Boolean = false,
    onConfirm: () -> Unit,
) {
    // onDismiss is wired to onConfirm, so a dismissal reported by AppDialog runs the same callback
    // as the OK button. Back press and outside taps dismiss only when dismissible is true.
    AppDialog(
        onDismissRequest = { if (dismissible) onConfirm() },
        properties = DialogProperties(
            dismissOnBackPress = dismissible,
            dismissOnClickOutside = dismissible,
            usePlatformDefaultWidth = true
        ),
        content = {
            Box(modifier = Modifier.fillMaxSize()) {
                // The outer Box fills the dialog window and centres this fixed 280dp column inside
                // it. Background is applied before padding, so the 20dp and 24dp insets fall
                // inside the rounded card, not around it.
                Column(
                    modifier = Modifier.width(280.dp).wrapContentHeight().align(Alignment.Center).background(
                        color = LocalGWAppTheme.colors.dialogBackground,
                        shape = RoundedCornerShape(16.dp)
                    ).padding(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    AdaptiveTextWithDefaults(
                        text = R.string.common_permission,
                        color = LocalGWAppTheme.colors.textPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    backgroundBox(8.dp)
                    AdaptiveTextWithDefaults(
                        text = R.string.common_permission_dialog_desc,
                        color = LocalGWAppTheme.colors.textSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start,
                        lineHeight = 20.sp
                    )
                    backgroundBox(16.dp)
                    // This inner column fills the card's width after padding, 280 − 20 − 20 =
                    // 240dp, so each permission row and the OK button span 240dp.
                    Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
                        // 权限列表
                        showRationales.forEach {
                            // Rows follow the array order, and a permission listed twice is drawn
                            // twice. An empty array leaves only the heading, description and OK
                            // button.
                            PermissionItem(permission = it)
                            backgroundBox(16.dp)
                        }
                        backgroundBox(8.dp)
                        // 授权按钮
                        ColoredButton(
                            textId = R.string.common_ok,
                            backgroundColor = LocalGWAppTheme.colors.buttonBackground,
                            color = LocalGWAppTheme.colors.buttonText,
                            modifier = Modifier.fillMaxWidth().height(41.dp),
                            cornerRadius = 8.dp,
                            onClick = onConfirm
                        )
                    }
                }
            }
        }
    )
}
