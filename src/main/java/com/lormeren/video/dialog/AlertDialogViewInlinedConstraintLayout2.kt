/*
 * Composable body of the alert dialog's constraint layout. Each invoke resets the scope and keeps
 * remembered TextureView and listener states across recompositions. It places an optional cancel
 * button aligned to the card, then a card whose shape and color follow the dark danger style. The
 * card is filled with AlertDialogContent, which receives both states. Null mediaType and style
 * fall back to IMAGE and HORIZONTAL. If the helpers hash differs after layout, onHelpersChanged
 * runs. alertDialogLayoutContent builds one with changed set to 6 and a no-op onHelpersChanged,
 * then invokes it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lormeren.video.dialog

import android.view.TextureView
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import theme.appColors

class AlertDialogViewInlinedConstraintLayout2(
    private val `$scope`: ConstraintLayoutScope,
    private val `$changed`: Int,
    private val `$onHelpersChanged`: () -> Unit,
    private val `$cancelable`: Boolean,
    private val `$onCancel`: () -> Unit,
    private val `$isDarkDangerStyle`: Boolean,
    private val `$mediaUrl`: String?,
    private val `$mediaType`: MediaType?,
    private val `$title`: String?,
    private val `$content`: String?,
    private val `$style`: AlertDialogStyle?,
    private val `$negative`: String?,
    private val `$positive`: String?,
    private val `$onPositive`: () -> Unit,
    private val `$onNegative`: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Kept to detect whether the layout helpers changed while composing
        val helpersHashCode = `$scope`.helpersHashCode
        // Resetting before createRefs hands out refs afresh on every composition, so the same two
        // refs come back each time.
        `$scope`.reset()

        val textureView = remember { mutableStateOf<TextureView?>(null) }
        // The listener is built around the same textureView state object, so a TextureView stored
        // into that state later is visible to it.
        val listener: MutableState<VideoSizeTransformListener?> =
            remember { mutableStateOf(VideoSizeTransformListener(textureView)) }

        with(`$scope`) {
            val (cancelRef, cardRef) = createRefs()
            if (`$cancelable`) {
                // The constraint is rebuilt only when cardRef changes.
                val cancelConstraint = remember(cardRef) { TopAlignConstraint(cardRef) }
                IconButton(
                    onClick = `$onCancel`,
                    modifier = Modifier.constrainAs(cancelRef, cancelConstraint),
                    content = DialogComposableLambdas.previewLambda as @Composable () -> Unit,
                )
            }

            // The card gets no constraints beyond its ref. Corner radius 24 for the dark danger
            // style, 16 otherwise.
            val cardShape = RoundedCornerShape(if (`$isDarkDangerStyle`) 24.dp else 16.dp)
            // The container color follows the same switch, using the dark danger background or the
            // regular card background.
            val cardColor = if (`$isDarkDangerStyle`) appColors().darkDangerBackground else appColors().cardBackground
            Card(
                modifier = Modifier.constrainAs(cardRef) {},
                shape = cardShape,
                colors = CardDefaults.cardColors(containerColor = cardColor),
                content = {
                    AlertDialogContent(
                    `$mediaUrl`,
                    `$isDarkDangerStyle`,
                    `$mediaType` ?: MediaType.IMAGE,
                    listener,
                    textureView,
                    `$title`,
                    `$content`,
                    `$style` ?: AlertDialogStyle.HORIZONTAL,
                    `$negative`,
                    `$positive`,
                    `$onPositive`,
                    `$onNegative`
                    )(this)
                },
            )
        }
        if (`$scope`.helpersHashCode != helpersHashCode) {
            `$onHelpersChanged`()
        }
    }
}

/**
 * Content of the alert dialog's constraint layout, for AlertDialogContent2: the cancel button and
 * the card with the media, texts and buttons.
 */
fun alertDialogLayoutContent(
    cancelable: Boolean,
    onCancel: () -> Unit,
    isDarkDangerStyle: Boolean,
    mediaUrl: String?,
    mediaType: MediaType?,
    title: String?,
    content: String?,
    style: AlertDialogStyle?,
    negative: String?,
    positive: String?,
    onPositive: () -> Unit,
    onNegative: () -> Unit,
): @Composable ConstraintLayoutScope.() -> Unit = {
    AlertDialogViewInlinedConstraintLayout2(
        this, 6, {}, cancelable, onCancel, isDarkDangerStyle, mediaUrl, mediaType, title, content,
        style, negative, positive, onPositive, onNegative,
    )()
}
