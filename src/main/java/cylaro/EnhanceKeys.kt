package cylaro

import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.subscription.enhanceModelCode

/**
 * Keys of the enhance functions in the product config.
 */
object EnhanceKeys {

    /**
     * The sub code under which an enhance function's pricing is configured: the enhance model
     * code of the type (the album prices images and videos under the same code, so [isVideo] does
     * not change it); [isMVer] picks the pro model where the type has one.
     */
    fun enhanceKey(enhanceType: EnhanceType, isVideo: Boolean, isMVer: Boolean): String =
        enhanceModelCode(enhanceType, isMVer)
}
