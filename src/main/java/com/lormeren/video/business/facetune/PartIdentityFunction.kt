/*
 * Returns each effect part unchanged, as the identity function for item keys.
 */
package com.lormeren.video.business.facetune

class PartIdentityFunction : (FacialEffectPart) -> FacialEffectPart {
    override fun invoke(part: FacialEffectPart): FacialEffectPart = part
}
