/*
 * A Kotlin handle on a native parameter object, whose state lives on the native side. Each
 * property and method passes the inherited nativeInstance handle to a matching external function.
 * Either constructor sets that handle once, from a fresh native object or from an existing handle.
 * Configs are keyed by an integer type, and scripted values are keyed by a name. deepCopy gives an
 * independent wrapper. The single cached gesture deliverer is rebound to the current native
 * deliverer on each getGestureDeliver call that finds one.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseColor
import com.renvozo.visualfunctions.VFCBaseSize
import com.nordadex.pixrendercore.node.PEGestureDeliver

open class PEARParams : PEBaseParams {

    /**
     * Every external below except nCreate takes a native handle as its first argument, and the
     * public members always pass nativeInstance there.
     */
    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nSetConfigPathForType(instance: Long, type: Int, configPath: String)

    private external fun nSetString(instance: Long, type: Int, str: String)

    private external fun nSetPreviewResolution(instance: Long, resolution: Long)

    private external fun nSetColor(instance: Long, type: Int, color: Long, partType: Int = -1, paramFlag: Int = -1)

    private external fun nSetAlphaForType(
            instance: Long,
            type: Int,
            alpha: Float,
            partType: Int,
            paramFlag: Int,
            sliderKey: String
    )

    private external fun nRemoveConfig(instance: Long, type: Int)

    private external fun nClear(instance: Long)

    private external fun nSetLayerNumber(instance: Long, type: Int, layerNumber: Int, partType: Int)

    private external fun nSetSliderMappingType(instance: Long, value: Int)

    private external fun nGetSliderMappingType(instance: Long): Int

    private external fun nGetUseFaceHeadScaleResult(instance: Long): Boolean

    private external fun nSetUseFaceHeadScaleResult(instance: Long, value: Boolean)

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nGetPreviewMode(instance: Long): Boolean
    private external fun nSetPreviewMode(instance: Long, value: Boolean)

    private external fun nGetOptionMakeupAdvanced(instance: Long): Boolean
    private external fun nSetOptionMakeupAdvanced(instance: Long, value: Boolean)
    private external fun nSetIsForceGenderFemale(instance: Long, value: Boolean)
    private external fun nGetIsForceGenderFemale(instance: Long): Boolean
    private external fun nSetUpdateFaceHeadScaleResult(instance: Long, value: Boolean)
    private external fun nGetUpdateFaceHeadScaleResult(instance: Long): Boolean

    private external fun nGetGestureDeliver(instance: Long): Long
    private external fun nGetChooseBodyInOneBoxPower(instance: Long): Float
    private external fun nSetChooseBodyInOneBoxPower(instance: Long, value: Float)

    private external fun nSetDeviceOrientationType(instance: Long, value: Int)
    private external fun nGetDeviceOrientationType(instance: Long): Int

    private external fun nGetGradientMode(instance: Long): Boolean
    private external fun nSetGradientMode(instance: Long, value: Boolean)

    private external fun nGetQualityRestorationTextureKey(instance: Long): String
    private external fun nGetTouchMaskTextureKey(instance: Long): String

    private external fun nPostMessage(instance: Long, key: String, value: String)
    private external fun nSetMessageCallbackFunc(instance: Long, callback: PEARParams.MessageCallback)

    private external fun nSetLuaSliderValue(instance: Long, keyName: String, value: Float)
    private external fun nSetLuaColorOpacity(instance: Long, keyName: String, value: Float)
    private external fun nSetLuaColorAlpha(instance: Long, keyName: String, value: Float)
    private external fun nSetLuaColorInfo(instance: Long, keyName: String, red: Float, green: Float, blue: Float)
    private external fun nSetLuaColorHsvInfo(instance: Long, keyName: String, hue: Float, saturation: Float, value: Float)
    private external fun nSetLuaSwitchValue(instance: Long, keyName: String, value: Boolean)
    private external fun nSetLuaPosition(instance: Long, keyName: String, x: Float, y: Float)
    private external fun nSetLuaStringValue(instance: Long, keyName: String, value: String)
    private external fun nSetPublicConfigPath(instance: Long, value: String)
    private external fun nGetPublicConfigPath(instance: Long): String
    private external fun nSetEnableSetFaceIDAlpha(instance: Long, value: Boolean)
    private external fun nGetEnableSetFaceIDAlpha(instance: Long): Boolean
    private external fun nSetUseHumanMattingForce(instance: Long, value: Boolean)
    private external fun nGetUseHumanMattingForce(instance: Long): Boolean

    /**
     * Created once per params object and returned by every getGestureDeliver call, so all callers
     * share one deliverer whose handle is updated in place.
     */
    private val gestureDeliver: PEGestureDeliver = PEGestureDeliver()

    /**
     * Allocates a new native params object and stores its handle in the inherited nativeInstance
     * field.
     */
    constructor() : super() {
        nativeInstance = nCreate()
    }

    /**
     * Builds this object's native instance from an existing handle instead of allocating an empty
     * one; deepCopy uses this to wrap its temporary copy.
     */
    constructor(instance: Long) : super() {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * The Lua setters address a value by keyName and forward it unchanged. The color variants
     * differ in what they send: one opacity float, one alpha float, three RGB floats or three HSV
     * floats.
     */
    fun setLuaSliderValue(keyName: String, value: Float) {
        nSetLuaSliderValue(nativeInstance, keyName, value)
    }

    fun setLuaColorOpacity(keyName: String, value: Float) {
        nSetLuaColorOpacity(nativeInstance, keyName, value)
    }

    fun setLuaColorAlpha(keyName: String, value: Float) {
        nSetLuaColorAlpha(nativeInstance, keyName, value)
    }

    fun setLuaColorInfo(keyName: String, red: Float, green: Float, blue: Float) {
        nSetLuaColorInfo(nativeInstance, keyName, red, green, blue)
    }

    fun setLuaColorHsvInfo(keyName: String, hue: Float, saturation: Float, value: Float){
        nSetLuaColorHsvInfo(nativeInstance, keyName, hue, saturation, value)
    }

    fun setLuaSwitchValue(keyName: String, value: Boolean) {
        nSetLuaSwitchValue(nativeInstance, keyName, value)
    }

    fun setLuaPosition(keyName: String, x: Float, y: Float) {
        nSetLuaPosition(nativeInstance, keyName, x, y)
    }

    fun setLuaStringValue(keyName: String, value: String) {
        nSetLuaStringValue(nativeInstance, keyName, value)
    }

    /**
     * Each get and set goes straight to the native object, so a read reports native state rather
     * than a copy held here.
     */
    var publicConfigPath: String
        get() = nGetPublicConfigPath(nativeInstance)
        set(value) = nSetPublicConfigPath(nativeInstance, value)

    var enableSetFaceIDAlpha: Boolean
        get() = nGetEnableSetFaceIDAlpha(nativeInstance)
        set(value) = nSetEnableSetFaceIDAlpha(nativeInstance, value)

    var useHumanMattingForce: Boolean
        get() = nGetUseHumanMattingForce(nativeInstance)
        set(value) = nSetUseHumanMattingForce(nativeInstance, value)

    var sliderMappingType: Int
        get() = nGetSliderMappingType(nativeInstance)
        set(value) = nSetSliderMappingType(nativeInstance, value)

    /**
     * The getter ignores the empty initializer and fetches the key from the native object on every
     * access.
     */
    var kQualityRestorationTextureKey: String = ""
    get() = nGetQualityRestorationTextureKey(nativeInstance)

    var kTouchMaskTextureKey: String = ""
    get() = nGetTouchMaskTextureKey(nativeInstance)


    /**
     * Calls the same native function as appendConfig, so the two behave identically.
     */
    @Deprecated("use appendConfig")
    fun setConfigPath(type: Int, configPath: String) {
        nSetConfigPathForType(nativeInstance, type, configPath)
    }

    fun appendConfig(type: Int, configPath: String) {
        nSetConfigPathForType(nativeInstance, type, configPath)
    }

    /**
     * Drops whatever config is registered under this integer type, the same key appendConfig uses.
     */
    fun removeConfig(type: Int) {
        nRemoveConfig(nativeInstance, type)
    }

    fun setString(type: Int, str: String) {
        nSetString(nativeInstance, type, str)
    }

    /**
     * Only the color's a value crosses to native. partType and paramFlag are passed as -1 when the
     * caller does not supply them.
     */
    fun setColor(type: Int, color: VFCBaseColor, partType: Int = -1, paramFlag: Int = -1) {
        nSetColor(nativeInstance, type, color.a, partType, paramFlag)
    }

    /**
     * partType and paramFlag default to -1 and sliderKey to an empty string, and all are forwarded
     * with the alpha.
     */
    fun setAlpha(
            type: Int,
            alpha: Float,
            partType: Int = -1,
            paramFlag: Int = -1,
            sliderKey: String = ""
    ) {
        nSetAlphaForType(nativeInstance, type, alpha, partType, paramFlag, sliderKey)
    }

    fun setLayerNumber(type: Int, layerNumber: Int, partType: Int = -1) {
        nSetLayerNumber(nativeInstance, type, layerNumber, partType)
    }

    fun clear() {
        nClear(nativeInstance)
    }

    /**
     * Only the size's a value is sent to native.
     */
    fun setPreviewResolution(resolution: VFCBaseSize) {
        nSetPreviewResolution(nativeInstance, resolution.a)
    }

    var previewMode: Boolean
        get() = nGetPreviewMode(nativeInstance)
        set(value) = nSetPreviewMode(nativeInstance, value)

    var optionMakeupAdvanced: Boolean
        get() = nGetOptionMakeupAdvanced(nativeInstance)
        set(value) = nSetOptionMakeupAdvanced(nativeInstance, value)

    var updateFaceHeadScaleResult: Boolean
        get() = nGetUpdateFaceHeadScaleResult(nativeInstance)
        set(value) = nSetUpdateFaceHeadScaleResult(nativeInstance, value)

    var useFaceHeadScaleResult: Boolean
        get() = nGetUseFaceHeadScaleResult(nativeInstance)
        set(value) = nSetUseFaceHeadScaleResult(nativeInstance, value)

    var chooseBodyInOneBoxPower: Float
        get() = nGetChooseBodyInOneBoxPower(nativeInstance)
        set(value) = nSetChooseBodyInOneBoxPower(nativeInstance, value)

    var deviceOrientationType: Int
        get() = nGetDeviceOrientationType(nativeInstance)
        set(value) = nSetDeviceOrientationType(nativeInstance, value)

    var gradientMode: Boolean
        get() = nGetGradientMode(nativeInstance)
        set(value) = nSetGradientMode(nativeInstance, value)

    fun setForceGenderFemale(value: Boolean) {
        nSetIsForceGenderFemale(nativeInstance, value)
    }

    fun setMessageCallbackFunc(callback: PEARParams.MessageCallback) {
        nSetMessageCallbackFunc(nativeInstance, callback)
    }

    fun postMessage(key: String, value: String) {
        nPostMessage(nativeInstance, key, value)
    }

    /**
     * Reads back the native flag that setForceGenderFemale writes.
     */
    fun isForceGenderFemale(): Boolean {
        return nGetIsForceGenderFemale(nativeInstance)
    }

    /**
     * When native returns 0, the cached deliverer comes back unchanged, keeping whatever handle
     * and params it last had. For example, if a first call gets handle 16, the deliverer is bound
     * to 16 and to this object. A later call that gets 0 still returns it bound to 16.
     */
    fun getGestureDeliver(): PEGestureDeliver {
        val deliverInstance = nGetGestureDeliver(nativeInstance)
        if(deliverInstance != 0L){
            gestureDeliver.nativeInstance = deliverInstance
            gestureDeliver.attachParams = this
        }
        return gestureDeliver
    }

    /**
     * nDeepCopy returns a temporary handle, and the constructor builds the result's own native
     * object from it before the temporary is released. Releasing first would hand
     * nCreateWithInstance a freed handle. withKey is passed through unchanged.
     */
    override fun deepCopy(withKey: Boolean): PEARParams {
        val deepCopyInstance = nDeepCopy(nativeInstance, withKey)
        val result = PEARParams(deepCopyInstance)
        nRelease(deepCopyInstance)
        return result
    }



    /**
     * Receiver type for setMessageCallbackFunc, whose object is handed to native code; onMessage
     * takes a type string and a what string.
     */
    interface MessageCallback {
        fun onMessage(type: String, what: String)
    }
}
