/*
 * Builds review dialogs from a shared card layout: a full-screen layer with a rounded 270dp card
 * in the middle and an emoji image over the card's top edge. The caller's content goes inside the
 * card. ReviewDialogWindow and FeedbackDialog each wrap this layout in an AppDialog that fills the
 * screen. Each passes its own content and its own callback for closing the dialog.
 */
package com.lormeren.video.business.review

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import com.lormeren.video.R
import com.lormeren.video.composable.AppDialog
import subscription.compose.StyledStringResText
import theme.appColors

@Composable
fun EmojiReviewDialog(
    onCancel: () -> Unit,
    dialogContent: @Composable BoxScope.() -> Unit
) {
    // The layout fills the whole dialog window, and it has no ripple on click. A tap that no child
    // handles calls onCancel, so tapping around the card closes the dialog.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .clickable(interactionSource = MutableInteractionSource(), indication = null) { onCancel() }
    ) {
        val (background, emoji) = createRefs()
        Box(
            modifier = Modifier
                .width(270.dp)
                .heightIn(min = 177.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(appColors().dialogBackground)
                .constrainAs(background) {
                    centerTo(parent)
                }
        ) {
            // The text in the top-right corner is a second way to close. It calls the same
            // onCancel as the full-screen layer.
            StyledStringResText(
                2131887292,
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 12.dp)
                    .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                        onCancel()
                    },
                appColors().secondaryText,
                textSize = 16.sp
            )
            // The 68dp top padding keeps the content below the emoji. The emoji's bottom sits 88 -
            // 32 = 56dp below the card top, so the content starts 12dp below the emoji.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 68.dp)
            ) {
                dialogContent()
            }
        }

        // No contentDescription is given, so screen readers skip the emoji as decoration.
        Image(
            painter = painterResource(id = R.drawable.google_review_emoji),
            contentDescription = null,
            modifier = Modifier
                .size(88.dp)
                .constrainAs(emoji) {
                    centerHorizontallyTo(background)
                    // the emoji overlaps the top edge of the card
                    top.linkTo(background.top, margin = (-32).dp)
                }
        )
    }
}

@Composable
fun ReviewDialogWindow(
    onCancel: () -> Unit,
    score: Int = 0,
    onResult: (Int) -> Unit = {},
    responding: Boolean = false,
) {
    // Back-press dismissal only works when responding is true; the default of false turns it off.
    // Turning off usePlatformDefaultWidth lets the full-screen layout cover the whole window.
    AppDialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(
            dismissOnBackPress = responding,
            usePlatformDefaultWidth = false,
        )
    ) {
        EmojiReviewDialog(onCancel) {
            EmojiReviewContent(score, onResult)
        }
    }
}

@Preview
@Composable
fun ReviewDialogPreview() {
    ReviewDialogWindow(
        onCancel = {},
        responding = true
    )
}

@Composable
fun FeedbackDialog(
    confirmAction: () -> Unit = {},
    cancelAction: () -> Unit = {},
    initialResponding: Boolean = false
) {
    // Dismissing the dialog, tapping outside the card and tapping the corner text all call
    // confirmAction. The content only receives cancelAction.
    AppDialog(
        onDismissRequest = confirmAction,
        properties = DialogProperties(
            dismissOnBackPress = initialResponding,
            usePlatformDefaultWidth = false,
        )
    ) {
        EmojiReviewDialog(confirmAction) {
            ReviewCloseButtonContent(cancelAction)
        }
    }
}

/**
 * The preview sets initialResponding to true, so back press can dismiss the dialog.
 */
@Preview
@Composable
fun FeedbackDialogPreview() {
    FeedbackDialog(initialResponding = true)
}
