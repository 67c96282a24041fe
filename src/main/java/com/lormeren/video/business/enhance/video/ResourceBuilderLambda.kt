/*
 * Single-argument callback whose working branch fills in an AigcResource's profile.
 */
package com.lormeren.video.business.enhance.video

import app.cylaro.buildUrlRequest
import com.renvozo.library.mtaigc.resource.AigcResource

class ResourceBuilderLambda(private val branch: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when(branch) {
            0-> {
                p1 as EffectAdjustment
                Unit
            }
            else -> {
                // Any branch other than 0 sets the profile to a newly built URL request, replacing
                // any earlier value.
                val resource = p1 as AigcResource
                resource.profile = buildUrlRequest()
                Unit
            }
        }
    }
}
