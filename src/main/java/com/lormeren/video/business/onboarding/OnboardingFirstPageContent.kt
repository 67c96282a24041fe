/*
 * Composes the first onboarding page as a full-size video player. It takes element 0 of the
 * screen's lazyCallbacks list as the video Uri, keeps two callback objects in the composition
 * across recompositions and passes all three to UriVideoPlayer.
 */
package com.lormeren.video.business.onboarding

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.v_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.cylaro.OrientationConfigurer
import com.lormeren.video.business.home.UriVideoPlayer
import com.lormeren.video.business.home.composeWith
import app.setup.InstallAction

class OnboardingFirstPageContent(
    @JvmField
    val screen: OnboardingScreen,
    @JvmField
    val visibleState: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Nothing changed since the last composition: skip this group
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = Modifier.Companion.fillMaxSize(1.0f)
            // The list must have at least one element, and that element must be a Uri; otherwise
            // get or the cast throws during composition.
            val value = screen.lazyCallbacks.value.get(0)
            val player = value as Uri

            // Both callbacks are created once and kept in the composition
            composer.startReplaceableGroup(-1002425506)
            var onPlayerCreated = composer.rememberedValue()
            val empty = Composer.Empty
            if (onPlayerCreated === empty) {
                // Composer.Empty means this slot has never been filled, so the InstallAction
                // capturing visibleState is built only on the first composition.
                onPlayerCreated = InstallAction(visibleState, 2)
                composer.updateRememberedValue(onPlayerCreated)
            }
            var onFinished = v_2.b(composer, -1002423141)
            if (onFinished === empty) {
                onFinished = OrientationConfigurer(1)
                composer.updateRememberedValue(onFinished)
            }
            composer.endReplaceableGroup()

            composeWith(composer, 0) {
                // The remembered objects are cast back to their concrete types; a different object
                // stored in either slot would make the cast throw.
                UriVideoPlayer(modifier, player, onPlayerCreated as InstallAction, playerViewLayoutParams = onFinished as OrientationConfigurer)
            }
        }
    }
}
