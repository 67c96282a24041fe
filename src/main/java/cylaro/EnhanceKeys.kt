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

    /**
     * The aigc token type of an enhance request: "<image|video>_<function>", then "_pro" for the
     * pro model and "_test" for the test environment. <function> is the type's featureId without
     * its "f_" prefix, or its name in lower case when it has none. Derived from the only token
     * pattern the tree shows ("image_remove" / "image_remove_test"); the token server's own table
     * is outside the tree.
     */
    fun tokenTypeFor(type: EnhanceType, isVideo: Boolean, isTest: Boolean = false, isPro: Boolean = false): String {
        val function = type.featureId?.removePrefix("f_") ?: type.name.lowercase()
        val media = if (isVideo) "video" else "image"
        return media + "_" + function + (if (isPro) "_pro" else "") + (if (isTest) "_test" else "")
    }
}
