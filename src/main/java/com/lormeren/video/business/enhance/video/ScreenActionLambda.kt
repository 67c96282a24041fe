/*
 * Gives two screens a no-argument click action: the enhance screen opens the tutorials screen, and
 * the edit screen toggles playback.
 */
package com.lormeren.video.business.enhance.video

import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.ralmevel.RalmeVelEditScreen
import com.lormeren.video.business.tutorials.TutorialsScreenInit
import com.lormeren.video.business.tutorials.TutorialsScreen
import com.nordadex.androidx.navigation.fragment.screen.ScreenFragment

/**
 * Branch 0 expects a VideoEnhanceScreen and every other branch a RalmeVelEditScreen. The wrong
 * screen type throws ClassCastException.
 */
class ScreenActionLambda(private val screen: BasicScreen, private val branch: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when(branch) {
            0 -> {
                // The ScreenFragment type only narrows what navController is read from; the object
                // is still the VideoEnhanceScreen.
                val screenFragment: ScreenFragment = screen as VideoEnhanceScreen
                screenFragment.navController.openScreenWithCallback(TutorialsScreen, TutorialsScreenInit(null))
                Unit
            }
            else -> {
                val receiver = screen as RalmeVelEditScreen
                // isPlaying is read at the moment of the call, so each tap flips playback. Playing
                // pauses, anything else starts playing, and two taps in a row return to the first
                // state.
                if (receiver.studioStateHolder.isPlaying.value) {
                    receiver.studioStateHolder.pause()
                } else {
                    receiver.studioStateHolder.play()
                }
                Unit
            }
        }
    }
}
