/*
 * Dense-hair params subclass that adds a hairline cut region, stored natively as two corner
 * points, left-top and right-bottom. Each coordinate is an Int property with its own JNI getter
 * and setter. Like its sibling classes, it discards the base class's native object in favour of
 * its own and copies through nDeepCopy.
 */
package com.nordadex.pixrendercore.params

class PEDenseHairLineV2Params : PEDenseHairBaseParams {

    constructor() {
        // release() is needed because the implicit no-argument base constructor has already put a
        // handle in nativeInstance.
        release()
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        release()
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * Each coordinate is written to native on its own, with no ordering check between corners.
     * Setting a region from (10, 20) to (110, 220) therefore takes four setter calls, and native
     * sees partial updates between them.
     */
    var hairlineCutRegionLeftTopX: Int
        get() = nGetHairlineCutRegionLeftTopX(nativeInstance)
        set(value) = nSetHairlineCutRegionLeftTopX(nativeInstance, value)

    var hairlineCutRegionLeftTopY: Int
        get() = nGetHairlineCutRegionLeftTopY(nativeInstance)
        set(value) = nSetHairlineCutRegionLeftTopY(nativeInstance, value)

    var hairlineCutRegionRightBottomX: Int
        get() = nGetHairlineCutRegionRightBottomX(nativeInstance)
        set(value) = nSetHairlineCutRegionRightBottomX(nativeInstance, value)

    var hairlineCutRegionRightBottomY: Int
        get() = nGetHairlineCutRegionRightBottomY(nativeInstance)
        set(value) = nSetHairlineCutRegionRightBottomY(nativeInstance, value)

    override fun deepCopy(withKey: Boolean): PEDenseHairLineV2Params {
        val instance = nDeepCopy(nativeInstance, withKey)
        val newParams = PEDenseHairLineV2Params(instance)
        nRelease(instance)
        return newParams
    }

    // ====================================================================================
    // native 方法区
    // ====================================================================================

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)
    private external fun nGetHairlineCutRegionLeftTopX(instance: Long): Int
    private external fun nSetHairlineCutRegionLeftTopX(instance: Long, x: Int)
    private external fun nGetHairlineCutRegionLeftTopY(instance: Long): Int
    private external fun nSetHairlineCutRegionLeftTopY(instance: Long, y: Int)
    private external fun nGetHairlineCutRegionRightBottomX(instance: Long): Int
    private external fun nSetHairlineCutRegionRightBottomX(instance: Long, x: Int)
    private external fun nGetHairlineCutRegionRightBottomY(instance: Long): Int
    private external fun nSetHairlineCutRegionRightBottomY(instance: Long, y: Int)
}
