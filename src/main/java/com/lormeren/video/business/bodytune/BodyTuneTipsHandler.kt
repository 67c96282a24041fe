/*
 * Shows the tips through the screen's state holder, ignoring which body area it was given.
 */
package com.lormeren.video.business.bodytune

class BodyTuneTipsHandler(
    private val screen: BodyTuneScreen
) : Function1<BodyTuneEnum, Unit> {

    override fun invoke(bodyTuneEnum: BodyTuneEnum) {
        screen.stateHolder.setShowTips()
    }
}
