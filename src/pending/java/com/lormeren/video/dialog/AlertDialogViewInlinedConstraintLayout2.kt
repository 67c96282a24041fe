package com.lormeren.video.dialog

import android.view.TextureView
import androidx.compose.material3.CardKt
import androidx.compose.material3.IconButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import shape.roundedCornerShape
import theme.appColors

/**
 * Composable body of the alert dialog layout; every dialog input is captured as a field.
 */
@Suppress("UNCHECKED_CAST")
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
) : (Composer, Int) -> Unit {
    override fun invoke(`$composer`: Composer, `$changed`: Int) {
        // Skips only when the bits under mask 11 equal exactly 2. Example: 2 or 6 may skip, 3
        // never does.
        if ((`$changed` and 11 xor 2) == 0 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        // Kept to detect whether the layout helpers changed while composing
        val helpersHashCode = `$scope`.b
        `$scope`.i()

        // The texture view state starts null and is created once, then kept across recompositions.
        var textureViewState = androidx.compose.animation.core.G_2.a(-2011103968, `$composer`, 627854900)
        if (textureViewState === Composer.Empty) {
            textureViewState = mutableStateOf<TextureView?>(null)
            `$composer`.updateRememberedValue(textureViewState)
        }
        val textureView = textureViewState as MutableState<TextureView?>

        var listenerState = androidx.compose.foundation.text.v_2.b(`$composer`, 627858319)
        if (listenerState === Composer.Empty) {
            // The listener gets the state itself, so it sees texture views assigned later.
            listenerState = mutableStateOf(VideoSizeTransformListener(textureView))
            `$composer`.updateRememberedValue(listenerState)
        }
        val listener = listenerState as MutableState<VideoSizeTransformListener>
        `$composer`.endReplaceableGroup()

        val refs = `$scope`.h().`this$0`
        // Refs are taken in order: first for the cancel button, then for the card.
        val cancelRef = refs.g()
        val cardRef = refs.g()
        `$composer`.startReplaceableGroup(627893065)
        // The cancel button exists only when cancelable; the card is always composed.
        if (`$cancelable`) {
            `$composer`.startReplaceableGroup(627896398)
            val cardRefChanged = `$composer`.changed(cardRef)
            var cancelConstraint = `$composer`.rememberedValue()
            // Rebuilt only when cardRef changes, keeping the cancel button aligned to the current
            // card.
            if (cardRefChanged || cancelConstraint === Composer.Empty) {
                cancelConstraint = TopAlignConstraint(cardRef)
                `$composer`.updateRememberedValue(cancelConstraint)
            }
            `$composer`.endReplaceableGroup()
            val cancelModifier = ConstraintLayoutScope.f(
                Modifier,
                cancelRef,
                cancelConstraint as Function1<Any?, Unit>
            )
            IconButtonKt.a(
                `$onCancel`,
                cancelModifier,
                false,
                null,
                null,
                DialogComposableLambdas.previewLambda,
                `$composer`,
                196608,
                28
            )
        }

        // Remembered once; the card gets no constraints beyond its ref.
        var cardConstraint = androidx.compose.foundation.text.v_2.b(`$composer`, 627909813)
        if (cardConstraint === Composer.Empty) {
            cardConstraint = EmptyUnitLambda
            `$composer`.updateRememberedValue(cardConstraint)
        }
        `$composer`.endReplaceableGroup()
        val cardModifier = ConstraintLayoutScope.f(
            Modifier,
            cardRef,
            cardConstraint as Function1<Any?, Unit>
        )
        // Corner radius 24 for the dark danger style, 16 otherwise.
        val cardShape = roundedCornerShape(if (`$isDarkDangerStyle`) 24 else 16)
        val cardColor: Long
        if (`$isDarkDangerStyle`) {
            // Each colour branch uses its own group key so the composer keeps them apart.
            `$composer`.startReplaceableGroup(627926057)
            cardColor = appColors(`$composer`).darkDangerBackground
        } else {
            `$composer`.startReplaceableGroup(627926889)
            cardColor = appColors(`$composer`).cardBackground
        }
        `$composer`.endReplaceableGroup()
        CardKt.a(
            cardModifier,
            cardShape,
            androidx.compose.material3.G_2.a(cardColor, `$composer`, 0),
            null,
            null,
            androidx.compose.runtime.internal.a_2.b(
                `$composer`,
                -531305824,
                AlertDialogContent(
                    `$mediaUrl`,
                    `$isDarkDangerStyle`,
                    `$mediaType`,
                    listener,
                    textureView,
                    `$title`,
                    `$content`,
                    `$style`,
                    `$negative`,
                    `$positive`,
                    `$onPositive`,
                    `$onNegative`
                )
            ),
            `$composer`,
            196608,
            24
        )
        // Closes the group opened before the cancelable branch; starts and ends must stay paired.
        `$composer`.endReplaceableGroup()
        // The callback runs only when the value changed during this composition.
        if (`$scope`.b != helpersHashCode) {
            `$onHelpersChanged`()
        }
    }
}
