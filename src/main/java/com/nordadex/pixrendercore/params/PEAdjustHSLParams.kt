/*
 * Holds HSL adjustment settings whose values live in a native object reached through
 * nativeInstance. Each property getter or setter calls a JNI function on that object. The
 * color-info list is the only Kotlin-side state, and it reaches native code only when the whole
 * list is assigned. The pick methods query the native object at an x, y coordinate. deepCopy
 * builds a new wrapper from a temporary native copy and then releases that temporary copy.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseColor

class PEAdjustHSLParams : PEBaseParams {


    /**
     * Starts empty and is never sent to native code during construction, so the native list stays
     * as nCreate or nCreateWithInstance left it until the setter runs.
     */
    private var _colorInfoArray = mutableListOf<PEAdjustHSLColorInfo>()
    var colorInfoArray: MutableList<PEAdjustHSLColorInfo>
        get() = _colorInfoArray
        set(value) {
            _colorInfoArray = value
            // Only assignment forwards the list, so adding to or removing from the list returned
            // by the getter changes the Kotlin list alone. Handles are sent in list order: three
            // infos become a three-element LongArray, and an empty list sends a zero-length array.
            nSetColorInfoArray(nativeInstance, LongArray(value.size) { idx ->
                value[idx].nativeInstance
            })
        }

    /**
     * Stored natively as the enum ordinal. A native value outside 0 until values().size makes the
     * getter throw ArrayIndexOutOfBoundsException, and reordering the enum constants changes which
     * mode each stored number means.
     */
    var renderHSLMode: PEAdjustHSLMode
        get() = PEAdjustHSLMode.values()[nGetRenderHSLMode(nativeInstance)]
        set(value) = nSetRenderHSLMode(nativeInstance, value.ordinal)


    var isReset: Boolean
        get() = nGetIsReset(nativeInstance)
        set(value) = nSetIsReset(nativeInstance, value)

    var calculateDominantColors: Boolean
        get() = nGetCalculateDominantColors(nativeInstance)
        set(value) = nSetCalculateDominantColors(nativeInstance, value)


    var configPath: String
        get() = nGetConfigPath(nativeInstance)
        set(value) = nSetConfigPath(nativeInstance, value)


    constructor() {
        nativeInstance = nCreate()

    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * The native call returns a Long, which goes straight into a new VFCBaseColor on every call.
     */
    fun pickColorAtPoint(x: Int, y: Int): VFCBaseColor {
        var result = nPickColorAtPoint(nativeInstance, x, y)
        return VFCBaseColor(result)
    }

    fun pickHueAtPoint(x: Int, y: Int): Float {
        return nPickHueAtPoint(nativeInstance, x, y)
    }

    /**
     * The wrapper keeps the handle returned by nCreateWithInstance rather than result itself, so
     * result is released here. Releasing it before the constructor runs would pass an already
     * released handle to nCreateWithInstance.
     */
    override fun deepCopy(withKey: Boolean): PEAdjustHSLParams {
        val result = nDeepCopy(nativeInstance, withKey)
        val copyValue = PEAdjustHSLParams(result)
        nRelease(result)
        return copyValue
    }

    private external fun nCreate():Long
    private external fun nRelease(instance:Long)
    private external fun nCreateWithInstance(instance:Long):Long
    private external fun nDeepCopy(instance:Long,withKey:Boolean):Long
    private external fun nSetColorInfoArray(instance:Long,instanceArray:LongArray)
    private external fun nSetRenderHSLMode(instance:Long,value:Int)
    private external fun nSetIsReset(instance:Long,value:Boolean)
    private external fun nSetConfigPath(instance:Long,value:String)
    private external fun nSetCalculateDominantColors(instance:Long,value:Boolean)
    private external fun nGetRenderHSLMode(instance:Long):Int
    private external fun nGetIsReset(instance:Long):Boolean
    private external fun nGetConfigPath(instance:Long):String
    private external fun nGetCalculateDominantColors(instance:Long):Boolean
    private external fun nPickColorAtPoint(instance:Long,x:Int,y:Int):Long
    private external fun nPickHueAtPoint(instance:Long,x:Int,y:Int):Float
}
