/*
 * Function object that stores a given EnhanceType as selected in the screen's state holder.
 */
package com.lormeren.video.business.enhance.guide

internal class EnhanceGuideTypeSetter(private val screen: EnhanceGuideScreen) : (EnhanceType) -> Unit {
    override operator fun invoke(type: EnhanceType) {
        val holder = screen.stateHolder.value
        holder.setSelectedType(type)
    }
}
