/*
 * Forwards each selected facial area unchanged to the callback it was built with.
 */
package com.lormeren.video.business.facetune

class FacialAreaClickHandler(
    private val onFacialAreaSelected: (FacialArea) -> Unit
) : Function1<FacialArea, Unit> {
    override fun invoke(area: FacialArea) {
        onFacialAreaSelected(area)
    }
}
