/*
 * Forwards each area and part selection to the screen's state holder unchanged.
 */
package com.lormeren.video.business.facetune

class FacialAreaSelectHandler(private val screen: FaceTuneScreen) : (FacialArea, FacialEffectPart?) -> Unit {
    override fun invoke(area: FacialArea, part: FacialEffectPart?) {
        screen.stateHolder.selectFacialEffectPart(area, part)
    }
}
