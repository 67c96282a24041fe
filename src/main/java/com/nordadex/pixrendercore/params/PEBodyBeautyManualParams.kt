/*
 * Holds the parameters of a native render object, whose handle sits in the inherited
 * nativeInstance. No property here has a Kotlin backing field: each get and set goes straight to a
 * private external JNI function that takes the handle first. The native side is therefore the only
 * store, and every read crosses JNI again. The fields fall into groups: five line positions and
 * five result line positions, a type code, scale and waist amounts, an output size override,
 * circle settings and four points. deepCopy builds a second native object and wraps it in a new
 * instance.
 */
package com.nordadex.pixrendercore.params

import android.graphics.PointF

class PEBodyBeautyManualParams : PEBaseParams {
    /**
     * Allocates a fresh native parameter object through nCreate; no property is set here, so every
     * property reads whatever initial values the native object starts with.
     */
    constructor() {
        nativeInstance = nCreate()
    }

    /**
     * Wraps an existing native handle: nCreateWithInstance receives it, and its return value
     * becomes this object's handle. That value need not equal the argument. deepCopy depends on
     * this constructor.
     */
    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * Vertical lines are stored by X and horizontal ones by Y; each setter passes the Float
     * unchanged, with no Kotlin-side range check or ordering check against the other lines.
     */
    var leftLineX: Float
        get() = nGetLeftLineX(nativeInstance)
        set(value) {
            nSetLeftLineX(nativeInstance, value)
        }
    var rightLineX: Float
        get() = nGetRightLineX(nativeInstance)
        set(value) {
            nSetRightLineX(nativeInstance, value)
        }
    var topLineY: Float
        get() = nGetTopLineY(nativeInstance)
        set(value) {
            nSetTopLineY(nativeInstance, value)
        }
    var middleLineY: Float
        get() = nGetMiddleLineY(nativeInstance)
        set(value) {
            nSetMiddleLineY(nativeInstance, value)
        }
    var bottomLineY: Float
        get() = nGetBottomLineY(nativeInstance)
        set(value) {
            nSetBottomLineY(nativeInstance, value)
        }

    /**
     * The result group has its own native slots, separate from the five line positions above; on
     * the Kotlin side, writing leftLineX does not touch resultLeftLineX.
     */
    var resultLeftLineX: Float
        get() = nGetResultLeftLineX(nativeInstance)
        set(value) {
            nSetResultLeftLineX(nativeInstance, value)
        }
    var resultRightLineX: Float
        get() = nGetResultRightLineX(nativeInstance)
        set(value) {
            nSetResultRightLineX(nativeInstance, value)
        }
    var resultTopLineY: Float
        get() = nGetResultTopLineY(nativeInstance)
        set(value) {
            nSetResultTopLineY(nativeInstance, value)
        }
    var resultMiddleLineY: Float
        get() = nGetResultMiddleLineY(nativeInstance)
        set(value) {
            nSetResultMiddleLineY(nativeInstance, value)
        }
    var resultBottomLineY: Float
        get() = nGetResultBottomLineY(nativeInstance)
        set(value) {
            nSetResultBottomLineY(nativeInstance, value)
        }

    /**
     * A plain Int code, passed through with no check here.
     */
    var type: Int
        get() = nGetType(nativeInstance)
        set(value) {
            nSetType(nativeInstance, value)
        }

    var horizontalScale: Float
        get() = nGetHorizontalScale(nativeInstance)
        set(value) {
            nSetHorizontalScale(nativeInstance, value)
        }
    var verticalUpScale: Float
        get() = nGetVerticalUpScale(nativeInstance)
        set(value) {
            nSetVerticalUpScale(nativeInstance, value)
        }
    var verticalDownScale: Float
        get() = nGetVerticalDownScale(nativeInstance)
        set(value) {
            nSetVerticalDownScale(nativeInstance, value)
        }
    var waistDegree: Float
        get() = nGetWaistDegree(nativeInstance)
        set(value) {
            nSetWaistDegree(nativeInstance, value)
        }

    /**
     * On the Kotlin side this flag is not tied to changeImageWidth and changeImageHeight; each of
     * the three is written by its own JNI call.
     */
    var changeOriImgSize: Boolean
        get() = nGetChangeOriImgSize(nativeInstance)
        set(value) {
            nSetChangeOriImgSize(nativeInstance, value)
        }

    var changeImageWidth: Int
        get() = nGetChangeImageWidth(nativeInstance)
        set(value) {
            nSetChangeImageWidth(nativeInstance, value)
        }
    var changeImageHeight: Int
        get() = nGetChangeImageHeight(nativeInstance)
        set(value) {
            nSetChangeImageHeight(nativeInstance, value)
        }

    /**
     * Six circle settings follow, each a Float passed straight to native with no clamping in
     * Kotlin.
     */
    var circleScale: Float
        get() = nGetCircleScale(nativeInstance)
        set(value) {
            nSetCircleScale(nativeInstance, value)
        }
    var circleRadius: Float
        get() = nGetCircleRadius(nativeInstance)
        set(value) {
            nSetCircleRadius(nativeInstance, value)
        }
    var circleProtect: Float
        get() = nGetCircleProtect(nativeInstance)
        set(value) {
            nSetCircleProtect(nativeInstance, value)
        }
    var circleCenterX: Float
        get() = nGetCircleCenterX(nativeInstance)
        set(value) {
            nSetCircleCenterX(nativeInstance, value)
        }
    var circleCenterY: Float
        get() = nGetCircleCenterY(nativeInstance)
        set(value) {
            nSetCircleCenterY(nativeInstance, value)
        }
    var circleVerticalMovePos: Float
        get() = nGetCircleVerticalMovePos(nativeInstance)
        set(value) {
            nSetCircleVerticalMovePos(nativeInstance, value)
        }

    var verticalFactor: Float
        get() = nGetVerticalFactor(nativeInstance)
        set(value) {
            nSetVerticalFactor(nativeInstance, value)
        }
    /**
     * Returns the PointF produced by nGetLtPoint. Only assigning this property calls nSetLtPoint,
     * so editing x or y on a returned point does not by itself run a setter. The same holds for
     * rtPoint, lbPoint and rbPoint.
     */
    var ltPoint: PointF
        get() = nGetLtPoint(nativeInstance)
        set(value) {
            nSetLtPoint(nativeInstance, value)
        }
    var rtPoint: PointF
        get() = nGetRtPoint(nativeInstance)
        set(value) {
            nSetRtPoint(nativeInstance, value)
        }
    var lbPoint: PointF
        get() = nGetLbPoint(nativeInstance)
        set(value) {
            nSetLbPoint(nativeInstance, value)
        }
    var rbPoint: PointF
        get() = nGetRbPoint(nativeInstance)
        set(value) {
            nSetRbPoint(nativeInstance, value)
        }


    /**
     * withKey is forwarded untouched to nDeepCopy; the Kotlin side gives it no meaning of its own.
     */
    override fun deepCopy(withKey: Boolean): PEBodyBeautyManualParams {
        // nDeepCopy yields a temporary native handle for the copy, which this method is
        // responsible for releasing.
        var instance = nDeepCopy(nativeInstance, withKey);
        var params = PEBodyBeautyManualParams(instance)
        // The temporary handle is released only after the new wrapper has passed it to
        // nCreateWithInstance, so that call still receives a handle that has not been released.
        // The returned object keeps the separate handle that nCreateWithInstance returned.
        nRelease(instance)
        return params
    }

    /**
     * Lifecycle entry points: nCreate and nCreateWithInstance return handles that are stored in
     * nativeInstance, while nDeepCopy returns a handle that deepCopy hands to nRelease.
     */
    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)

    /**
     * Each accessor pair takes the handle as its first argument, and each getter's return type
     * matches its property.
     */
    private external fun nGetLeftLineX(instance: Long): Float
    private external fun nSetLeftLineX(instance: Long, value: Float)
    private external fun nGetRightLineX(instance: Long): Float
    private external fun nSetRightLineX(instance: Long, value: Float)
    private external fun nGetTopLineY(instance: Long): Float
    private external fun nSetTopLineY(instance: Long, value: Float)
    private external fun nGetMiddleLineY(instance: Long): Float
    private external fun nSetMiddleLineY(instance: Long, value: Float)
    private external fun nGetBottomLineY(instance: Long): Float
    private external fun nSetBottomLineY(instance: Long, value: Float)

    private external fun nGetResultLeftLineX(instance: Long): Float
    private external fun nSetResultLeftLineX(instance: Long, value: Float)
    private external fun nGetResultRightLineX(instance: Long): Float
    private external fun nSetResultRightLineX(instance: Long, value: Float)
    private external fun nGetResultTopLineY(instance: Long): Float
    private external fun nSetResultTopLineY(instance: Long, value: Float)
    private external fun nGetResultMiddleLineY(instance: Long): Float
    private external fun nSetResultMiddleLineY(instance: Long, value: Float)
    private external fun nGetResultBottomLineY(instance: Long): Float
    private external fun nSetResultBottomLineY(instance: Long, value: Float)

    private external fun nGetType(instance: Long): Int
    private external fun nSetType(instance: Long, value: Int)

    private external fun nGetHorizontalScale(instance: Long): Float
    private external fun nSetHorizontalScale(instance: Long, value: Float)
    private external fun nGetVerticalUpScale(instance: Long): Float
    private external fun nSetVerticalUpScale(instance: Long, value: Float)
    private external fun nGetVerticalDownScale(instance: Long): Float
    private external fun nSetVerticalDownScale(instance: Long, value: Float)
    private external fun nGetWaistDegree(instance: Long): Float
    private external fun nSetWaistDegree(instance: Long, value: Float)

    /**
     * The Boolean and the two Ints behind changeOriImgSize, changeImageWidth and changeImageHeight
     * cross JNI as separate scalar calls.
     */
    private external fun nGetChangeOriImgSize(instance: Long): Boolean
    private external fun nSetChangeOriImgSize(instance: Long, value: Boolean)
    private external fun nGetChangeImageWidth(instance: Long): Int
    private external fun nSetChangeImageWidth(instance: Long, value: Int)
    private external fun nGetChangeImageHeight(instance: Long): Int
    private external fun nSetChangeImageHeight(instance: Long, value: Int)

    private external fun nGetCircleScale(instance: Long): Float
    private external fun nSetCircleScale(instance: Long, value: Float)
    private external fun nGetCircleRadius(instance: Long): Float
    private external fun nSetCircleRadius(instance: Long, value: Float)
    private external fun nGetCircleProtect(instance: Long): Float
    private external fun nSetCircleProtect(instance: Long, value: Float)
    private external fun nGetCircleCenterX(instance: Long): Float
    private external fun nSetCircleCenterX(instance: Long, value: Float)
    private external fun nGetCircleCenterY(instance: Long): Float
    private external fun nSetCircleCenterY(instance: Long, value: Float)
    private external fun nGetCircleVerticalMovePos(instance: Long): Float
    private external fun nSetCircleVerticalMovePos(instance: Long, value: Float)

    private external fun nGetVerticalFactor(instance: Long): Float
    private external fun nSetVerticalFactor(instance: Long, value: Float)
    /**
     * Unlike the scalar pairs above, these pass an android.graphics.PointF object across JNI, so
     * the native side both reads one and returns one.
     */
    private external fun nGetLtPoint(instance: Long): PointF
    private external fun nSetLtPoint(instance: Long, value: PointF)
    private external fun nGetRtPoint(instance: Long): PointF
    private external fun nSetRtPoint(instance: Long, value: PointF)
    private external fun nGetLbPoint(instance: Long): PointF
    private external fun nSetLbPoint(instance: Long, value: PointF)
    private external fun nGetRbPoint(instance: Long): PointF
    private external fun nSetRbPoint(instance: Long, value: PointF)
}
