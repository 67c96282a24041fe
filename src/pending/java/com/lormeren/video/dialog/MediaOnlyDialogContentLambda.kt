@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lormeren.video.dialog

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.data.database.entity.PopupConfig
import theme.AppTheme
import iconfont.IconFontText

/**
 * Content of the media-only dialog, built inside the given ConstraintLayout scope.
 */
class MediaOnlyDialogContentLambda(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val popupConfig: PopupConfig?,
    private val onCancel: () -> Unit,
    private val onConfirm: () -> Unit,
    private val changed: Int
) {

    @Composable
    operator fun invoke() {
        // The helper hash is sampled before reset so that a change in refs or chains made below
        // can be detected afterwards.
        val previousHelpersHashCode = scope.helpersHashCode
        // Clears helpers from the previous pass so they are rebuilt each composition instead of
        // accumulating.
        scope.reset()
        with(scope) {
            val context = LocalContext.current
            // Starts as null. It is shared with the listener and the card content.
            val mediaState = remember { mutableStateOf<Any?>(null) }
            val mediaStateListener = remember { mutableStateOf(MediaStateListener(mediaState)) }
            val (cardRef, closeRef, spacerRef) = createRefs()
            // The spacer is placed whether or not popupConfig is present.
            Spacer(Modifier.height(12.dp).constrainAs(spacerRef, SpacerConstrainBlock))
            if (popupConfig != null) {
                Card(
                    modifier = Modifier.constrainAs(cardRef, CardConstrainBlock),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = AppTheme.colors.cardBackground)
                ) {
                    MediaCardContent(onConfirm, popupConfig, mediaStateListener, mediaState)
                }
                // The close button is added only when close_angle_mark is 1.
                if (popupConfig.close_angle_mark == 1) {
                    // 右上角关闭按钮，与卡片对齐
                    IconFontText(
                        2131887280,
                        modifier = Modifier.size(24.dp).constrainAs(closeRef, CloseButtonConstrainBlock(cardRef)),
                        color = AppTheme.colors.closeIcon,
                        fontSize = 24.sp,
                        onClick = { onCancel() }
                    )
                }
            }
            // Packed chain, top to bottom: close button, spacer, card. It is created even when
            // popupConfig is null.
            createVerticalChain(closeRef, spacerRef, cardRef, chainStyle = ChainStyle.Packed)
        }
        // Notify only when the helpers really changed, so an unchanged layout does not fire the
        // callback.
        if (scope.helpersHashCode != previousHelpersHashCode) {
            onHelpersChanged()
        }
    }
}
