/*
 * Composes the second onboarding page as a full-size video player. It takes element 1 of the
 * screen's lazyCallbacks list as the video Uri, remembers a SaveFormatConfigurer and a
 * RepairOptionsConfigurer once per composition and passes them with the Uri to UriVideoPlayer.
 */
package com.lormeren.video.business.onboarding

import app.cylaro.RepairOptionsConfigurer
import app.cylaro.SaveFormatConfigurer
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.v_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.lormeren.video.business.home.UriVideoPlayer
import com.lormeren.video.business.home.composeWith

class OnboardingSecondPageContent(
    @JvmField
    val screen: OnboardingScreen,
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
            // Index 1 requires the list to hold at least two elements, and that element must be a
            // Uri, or composition throws.
            val value = screen.lazyCallbacks.value.get(1)
            val player = value as Uri

            // Both callbacks are created once and kept in the composition
            composer.startReplaceableGroup(-1002413442)
            var onPlayerCreated = composer.rememberedValue()
            val empty = Composer.Empty
            // Composer.Empty marks a slot never filled, so the object is created only on the first
            // composition and reused afterwards.
            if (onPlayerCreated === empty) {
                onPlayerCreated = SaveFormatConfigurer(1)
                composer.updateRememberedValue(onPlayerCreated)
            }
            var onFinished = v_2.b(composer, -1002412581)
            if (onFinished === empty) {
                onFinished = RepairOptionsConfigurer(1)
                composer.updateRememberedValue(onFinished)
            }
            composer.endReplaceableGroup()

            composeWith(composer, 0) {
                // The remembered values are cast back to their concrete types before being passed
                // on.
                UriVideoPlayer(modifier, player, onPlayerCreated as SaveFormatConfigurer, playerViewLayoutParams = onFinished as RepairOptionsConfigurer)
            }
        }
    }
}
