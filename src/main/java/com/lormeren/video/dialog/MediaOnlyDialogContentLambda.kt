/*
 * Builds the constraint-layout content of the media-only popup: a close button, a 12 dp spacer and
 * a card with the popup's media, stacked in a packed vertical chain. On each composition
 * MediaOnlyDialogContentLambda resets the layout scope, recreates the refs and children, and calls
 * onHelpersChanged when the scope's helpersHashCode differs from its value before the reset. The
 * constraint blocks centre the spacer and the card horizontally, give the card 80% of the width,
 * and link the close button's end to the card's end. mediaOnlyDialogLayoutContent wraps the lambda
 * for a ConstraintLayoutScope, and MediaOnlyDialogView invokes MediaOnlyDialogContent.
 */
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
import android.view.TextureView
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.lormeren.video.data.database.entity.PopupConfig
import theme.AppTheme
import iconfont.IconFontText

/**
 * Composable body for a ConstraintLayoutScope supplied by the caller; it draws only into that
 * scope.
 */
internal class MediaOnlyDialogContentLambda(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val popupConfig: PopupConfig?,
    private val onCancel: () -> Unit,
    private val onConfirm: () -> Unit,
    private val changed: Int
) {

    @Composable
    operator fun invoke() {
        // Saved before the reset so that any change to helpers made during this pass, such as the
        // vertical chain, can be detected at the end.
        val previousHelpersHashCode = scope.helpersHashCode
        scope.reset()
        with(scope) {
            val context = LocalContext.current
            // The TextureView slot starts null, and the listener is built once around that same
            // state; remember keeps both across recompositions.
            val mediaState = remember { mutableStateOf<TextureView?>(null) }
            val mediaStateListener = remember { mutableStateOf(VideoAspectRatioListener(mediaState)) }
            val (cardRef, closeRef, spacerRef) = createRefs()
            Spacer(Modifier.height(12.dp).constrainAs(spacerRef, SpacerConstrainBlock))
            // With no popupConfig only the spacer is placed, and the chain below still names
            // cardRef and closeRef even though no composable is bound to them.
            if (popupConfig != null) {
                Card(
                    modifier = Modifier.constrainAs(cardRef, CardConstrainBlock),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = AppTheme.colors.cardBackground)
                ) {
                    PopupCardContent(onConfirm, popupConfig, mediaStateListener, mediaState)(this)
                }
                // The close button appears only when close_angle_mark is 1, and a tap on it runs
                // onCancel.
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
            // The packed chain keeps the close button, spacer and card together in that
            // top-to-bottom order, centred in the vertical space by the default bias.
            createVerticalChain(closeRef, spacerRef, cardRef, chainStyle = ChainStyle.Packed)
        }
        // The callback runs only when the helpers differ from the previous pass;
        // mediaOnlyDialogLayoutContent passes an empty one.
        if (scope.helpersHashCode != previousHelpersHashCode) {
            onHelpersChanged()
        }
    }
}

/** The spacer between the close button and the card is centred horizontally. */
private val SpacerConstrainBlock: ConstrainScope.() -> Unit = { centerHorizontallyTo(parent) }

/** The card is centred horizontally and takes 80% of the width. */
private val CardConstrainBlock: ConstrainScope.() -> Unit = {
    centerHorizontallyTo(parent)
    width = Dimension.percent(0.8f)
}

/** The close button lines up with the card's end edge. */
private class CloseButtonConstrainBlock(private val card: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(card.end)
    }
}

/**
 * Content of the media-only dialog's constraint layout, for MediaOnlyDialogContent: a tap on the
 * card confirms, the close button dismisses.
 */
fun mediaOnlyDialogLayoutContent(
    popupConfig: PopupConfig?,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
): @Composable ConstraintLayoutScope.() -> Unit = {
    MediaOnlyDialogContentLambda(this, {}, popupConfig, onDismiss, onConfirm, 6)()
}

/** The media-only popup (type 3): the popup's media in a card, with an optional close button. */
@Composable
internal fun MediaOnlyDialogView(popupConfig: PopupConfig?, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    (MediaOnlyDialogContent(popupConfig, onConfirm, onDismiss) as @Composable () -> Unit)()
}
