/*
 * When invoked, marks the given body area's button as Select through the screen's state holder.
 */
package com.lormeren.video.business.bodytune

class BodyTuneResetFunction(
    private val screen: BodyTuneScreen
) : Function1<BodyTuneEnum, Unit> {

    override fun invoke(bodyTuneEnum: BodyTuneEnum) {
        screen.stateHolder.updateBtnType(bodyTuneEnum, BodyTuneType.Select)
    }
}
