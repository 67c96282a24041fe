/*
 * Passes each facial area it receives to the screen's stateHolder.selectFacialArea.
 */
package com.lormeren.video.business.facetune

class FacialAreaSelectedLambda(val screen: FaceTuneScreen) : Function1<FacialArea, Unit> {
    override fun invoke(
        facialArea: FacialArea,
    ): Unit {
        screen.stateHolder.selectFacialArea(facialArea)
    }
}
