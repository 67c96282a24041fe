/*
 * Lays out a guide dialog inside a ConstraintLayout. The card is placed by CenteredConstraints.
 * When cancelable, a close icon sits above the card's top-right corner. The card body is delegated
 * to GuideDialogCardContent, which is given the text, button label, click handler and extra
 * content.
 */
package com.lormeren.video.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import iconfont.IconFontText
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.dialog.CenteredConstraints
import theme.appColors

@Composable
fun ConstraintLayoutScope.GuideDialogConstraintContent(
    cancelable: Boolean,
    closeIconId: Int,
    contentText: String,
    positiveText: String,
    onCancelButtonClick: () -> Unit,
    onPositiveButtonClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // Both references must exist before either element is constrained, because the icon's
    // constraints point at the card.
    val (imageAnchor, cardAnchor) = createRefs()
    // With cancelable false, no close icon is composed, so the dialog can only be left through the
    // positive button.
    if (cancelable) {
        IconFontText(
            closeIconId,
            Modifier
                .constrainAs(imageAnchor, remember(cardAnchor) { ReferenceAnchorConstraint(cardAnchor) })
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onCancelButtonClick
                ),
            appColors().iconColor,
            fontSize = 24.sp,
        )
    }
    // The card is 16dp-rounded and coloured with the theme's cardColor.
    Card(
        modifier = Modifier
            .constrainAs(cardAnchor, remember { CenteredConstraints }),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = appColors().cardColor
        ),
    ) {
        // The card's body is produced by calling invoke on a GuideDialogCardContent built from the
        // arguments.
        with(
            GuideDialogCardContent(
                content = content,
                text = contentText,
                buttonLabel = positiveText,
                onClick = onPositiveButtonClick
            )
        ) { invoke() }
    }
}
